/*
 * Stand-in for the Localytics SDK's logger (com.localytics.android, not served here): writes to
 * Android's log under the tag "Localytics".
 */
package com.localytics.android;

import android.util.Log;

public class Logger {

    public enum LogLevel {
        DEBUG(Log.DEBUG), ERROR(Log.ERROR);

        final int priority;

        LogLevel(int priority) {
            this.priority = priority;
        }
    }

    public void log(LogLevel level, String message) {
        Log.println(level.priority, "Localytics", message);
    }

    public void log(LogLevel level, String message, Throwable throwable) {
        Log.println(level.priority, "Localytics", message + '\n' + Log.getStackTraceString(throwable));
    }
}
