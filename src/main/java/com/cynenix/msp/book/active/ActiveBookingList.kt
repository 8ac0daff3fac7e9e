package com.cynenix.msp.book.active

/**
 * The content of one "bookings" event of a provider: its current bookings.
 */
interface ActiveBookingList {
    val bookings: List<ActiveBooking>
}
