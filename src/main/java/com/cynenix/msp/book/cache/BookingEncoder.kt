/*
 * Turns a booking into a string, and back using the provider id.
 */
package com.cynenix.msp.book.cache

import com.cynenix.msp.book.active.ActiveBooking

internal interface BookingEncoder {
    fun encode(activeBooking: ActiveBooking): String
    fun decode(encoded: String, providerId: String): ActiveBooking?
}
