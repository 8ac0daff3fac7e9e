/*
 * Builds the event name for a booking, for example "MSP x booked".
 */
package com.cynenix.scootersharing.tracking

internal interface TrackEvent {
    companion object {
        fun mspScooterSharingBooked(providerId: String): String = "MSP $providerId booked"
    }
}
