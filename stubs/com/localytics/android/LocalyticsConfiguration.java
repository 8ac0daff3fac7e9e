/*
 * Stand-in for the Localytics SDK's configuration (com.localytics.android, not served here). Of
 * its settings it holds the one the app's copy of the SDK reads: the Places background service,
 * off unless switched on.
 */
package com.localytics.android;

public class LocalyticsConfiguration {

    private static final LocalyticsConfiguration INSTANCE = new LocalyticsConfiguration();

    private volatile boolean placesBackgroundServiceEnabled = false;

    public static LocalyticsConfiguration getInstance() {
        return INSTANCE;
    }

    public boolean isPlacesBackgroundServiceEnabled() {
        return placesBackgroundServiceEnabled;
    }

    public void setPlacesBackgroundServiceEnabled(boolean enabled) {
        placesBackgroundServiceEnabled = enabled;
    }
}
