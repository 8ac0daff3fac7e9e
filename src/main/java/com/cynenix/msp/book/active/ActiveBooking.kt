package com.cynenix.msp.book.active

/**
 * One booking of a provider as the bookings stream delivers it. The book cache keys it by
 * id() and keeps only those that say shouldBeCached().
 */
interface ActiveBooking {
    fun id(): String
    fun shouldBeCached(): Boolean
}
