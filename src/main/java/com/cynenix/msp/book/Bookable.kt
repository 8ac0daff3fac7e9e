/*
 * Declares what each booking provider plugs in: its id, its Moshi adapters, how current and past
 * bookings become display items, and how to resume a booking or word an error.
 */
package com.cynenix.msp.book

import android.app.Activity
import android.net.Uri
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.book.historical.HistoricalBooking
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.ActiveBookType

/**
 * A per-provider booking plug-in keyed by providerId(). ActiveBookingEncoder decodes cached
 * bookings with the type from bookingType.
 */
interface Bookable {
    fun providerId(): String
    fun moshiAdapters(): Collection<Any>
    /**
     * Both overloads turn one booking into a list of display items, which may be empty.
     */
    fun getBookItems(historicalBooking: HistoricalBooking): List<ActiveBookItem>
    fun getBookItems(activeBooking: ActiveBooking): List<ActiveBookItem>
    val bookingType: ActiveBookType
    fun canContinueBooking(): Boolean
    fun continueBooking(activity: Activity, deeplinkTarget: Uri)
    fun handleError(error: ActiveBookError): String?
}
