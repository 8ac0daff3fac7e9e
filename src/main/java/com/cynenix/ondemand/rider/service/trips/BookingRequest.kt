/*
 * Booking request body whose two fields both default to null.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BookingRequest(val paymentProfileId: String? = null, val userPin: String? = null)
