/*
 * Marks a stop as pickup or dropoff, which chooses the virtual stop screen's title.
 */
package com.cynenix.ondemand.rider.screens.virtualstop

internal enum class StopType {
    ORIGIN_STOP,
    DESTINATION_STOP
}
