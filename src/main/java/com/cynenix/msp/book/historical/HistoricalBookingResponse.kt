/*
 * A serializable data class wrapping a list of past bookings, so equality and hashing compare that
 * list.
 */
package com.cynenix.msp.book.historical

import androidx.annotation.Keep

import java.io.Serializable

@Keep
data class HistoricalBookingResponse(val bookings: List<HistoricalBooking>): Serializable{

    companion object {
        const val serialVersionUID: Long = 955342125

    }
}
