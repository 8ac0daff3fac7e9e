/*
 * Wraps a BookingResponse as an ActiveBooking whose id is the response id; as a data class it
 * compares equal by its response, and it always asks to be cached.
 */
package com.cynenix.scootersharing.booking

import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.scootersharing.io.model.response.BookingResponse

data class ScooterSharingActiveBooking(
    val bookingResponse: BookingResponse
) : ActiveBooking {
    override fun id(): String {
        return bookingResponse.id
    }

    override fun shouldBeCached(): Boolean {
        return true
    }
}
