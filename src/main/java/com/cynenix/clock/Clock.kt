package com.cynenix.clock

interface Clock {

    /**
     * The current time in milliseconds since the epoch.
     */
    fun time(): Long
}
