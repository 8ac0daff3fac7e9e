/*
 * Stand-in for Play services GCM's task (com.google.android.gms:play-services-gcm, not served
 * here): what a service is asked to run, and under which conditions.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Unlike Play services, where Task is Parcelable and records persistence, this stub's task keeps
 * only these six values, set once.
 */
public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;
    public static final int NETWORK_STATE_UNMETERED = 1;
    public static final int NETWORK_STATE_ANY = 2;

    private final String serviceName;
    private final String tag;
    private final boolean updateCurrent;
    private final int requiredNetwork;
    private final boolean requiresCharging;
    private final Bundle extras;

    Task(String serviceName, String tag, boolean updateCurrent, int requiredNetwork,
            boolean requiresCharging, Bundle extras) {
        this.serviceName = serviceName;
        this.tag = tag;
        this.updateCurrent = updateCurrent;
        this.requiredNetwork = requiredNetwork;
        this.requiresCharging = requiresCharging;
        this.extras = extras;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getTag() {
        return tag;
    }

    public boolean isUpdateCurrent() {
        return updateCurrent;
    }

    public int getRequiredNetwork() {
        return requiredNetwork;
    }

    public boolean getRequiresCharging() {
        return requiresCharging;
    }

    public Bundle getExtras() {
        return extras;
    }
}
