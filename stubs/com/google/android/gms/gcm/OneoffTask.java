/*
 * Stand-in for Play services GCM's one-off task (com.google.android.gms:play-services-gcm, not
 * served here): a task to run once within a window of seconds from now.
 */
package com.google.android.gms.gcm;

import android.os.Bundle;

/**
 * Holds a task to run once within a window given in seconds. Unlike Play services, the builder has
 * no setPersisted, and build() checks only the service and the window, not the tag.
 */
public class OneoffTask extends Task {
    private final long windowStart;
    private final long windowEnd;

    OneoffTask(Builder builder) {
        super(builder.serviceName, builder.tag, builder.updateCurrent, builder.requiredNetwork,
                builder.requiresCharging, builder.extras);
        this.windowStart = builder.windowStart;
        this.windowEnd = builder.windowEnd;
    }

    public long getWindowStart() {
        return windowStart;
    }

    public long getWindowEnd() {
        return windowEnd;
    }

    public static class Builder {
        private String serviceName;
        private String tag;
        private boolean updateCurrent;
        private int requiredNetwork = NETWORK_STATE_CONNECTED;
        private boolean requiresCharging;
        private Bundle extras;
        private long windowStart = -1L;
        private long windowEnd = -1L;

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.serviceName = service.getName();
            return this;
        }

        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStart = windowStartSeconds;
            this.windowEnd = windowEndSeconds;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setExtras(Bundle extras) {
            this.extras = extras;
            return this;
        }

        public OneoffTask build() {
            if (serviceName == null) {
                throw new IllegalArgumentException("Must provide an endpoint for this task by calling setService(ComponentName).");
            }
            if (windowStart < 0L || windowEnd < windowStart) {
                throw new IllegalArgumentException("Must specify a valid execution window.");
            }
            return new OneoffTask(this);
        }
    }
}
