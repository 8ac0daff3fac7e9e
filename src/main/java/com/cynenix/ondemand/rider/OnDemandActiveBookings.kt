/*
 * Holds the list of active bookings, stored under the JSON key "trips".
 */
package com.cynenix.ondemand.rider

import com.cynenix.msp.book.active.ActiveBookingList
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OnDemandActiveBookings(
    @Json(name = "trips") override val bookings: List<OnDemandActiveBooking>
) : ActiveBookingList
