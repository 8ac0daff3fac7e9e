/*
 * Wraps a trip as an active booking, using the trip's uuid as its id and marking it as never
 * cached.
 */
package com.cynenix.ondemand.rider

import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.ondemand.rider.service.trips.Trip
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
data class OnDemandActiveBooking(val trip: Trip) : ActiveBooking {
    override fun id(): String = trip.uuid

    override fun shouldBeCached(): Boolean = false
}
