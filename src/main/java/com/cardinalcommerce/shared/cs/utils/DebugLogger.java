/*
 * One process-wide logger that passes a tag and a message to Android's Log at the debug, error or
 * info level.
 */
package com.cardinalcommerce.shared.cs.utils;

import android.util.Log;

/**
 * The SDK's one logger.
 */
public class DebugLogger {
    private static DebugLogger instance;

    /**
     * Synchronized, so that threads calling this at the same time still share the single instance
     * it creates on first use.
     */
    public static synchronized DebugLogger getInstance() {
        if (instance == null) {
            instance = new DebugLogger();
        }
        return instance;
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }

    public void logError(String tag, String message) {
        Log.e(tag, message);
    }

    public void logInfo(String tag, String message) {
        Log.i(tag, message);
    }
}
