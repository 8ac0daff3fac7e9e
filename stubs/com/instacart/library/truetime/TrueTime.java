/*
 * Stand-in for TrueTime (com.instacart.library.truetime, truetime-android), which no registry here
 * serves. It is a plain clock: no NTP request is made; once initialised, the time is the device's.
 */
package com.instacart.library.truetime;

import java.util.Date;

public class TrueTime {

    static volatile boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    /**
     * The current time; fails like the library before initialisation.
     */
    public static Date now() {
        if (!initialized) {
            throw new IllegalStateException("You need to call init() on TrueTime at least once.");
        }
        return new Date(System.currentTimeMillis());
    }
}
