/*
 * Stand-in for the Adjust SDK facade (com.adjust.sdk:adjust-android, not served here). It sends
 * nothing anywhere: it records the configuration, the foreground state, the tracked events and a
 * GDPR forget-me, after which it tracks nothing more in this run of the app.
 */
package com.adjust.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class Adjust {

    private static AdjustConfig config;
    private static boolean resumed;
    private static boolean forgotten;
    private static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private Adjust() {
    }

    /**
     * Starts the SDK for this run of the app; it keeps nothing from earlier runs, a forget-me
     * included.
     */
    public static synchronized void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        forgotten = false;
    }

    public static synchronized AdjustConfig getConfig() {
        return config;
    }

    public static synchronized void onResume() {
        resumed = true;
    }

    public static synchronized void onPause() {
        resumed = false;
    }

    public static synchronized boolean isResumed() {
        return resumed;
    }

    public static synchronized void trackEvent(AdjustEvent event) {
        if (config != null && !forgotten) {
            trackedEvents.add(event);
        }
    }

    public static synchronized List<AdjustEvent> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }

    public static synchronized void gdprForgetMe(Context context) {
        forgotten = true;
    }

    public static synchronized boolean isEnabled() {
        return config != null && !forgotten;
    }
}
