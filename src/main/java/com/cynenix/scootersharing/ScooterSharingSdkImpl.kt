/*
 * Adapts a scooter-sharing configuration to the Bookable contract, so that active bookings of its
 * own ScooterSharingActiveBooking type produce displayable items. bookingType ties the provider id
 * to the list and booking classes, and getBookItems wraps a matching booking, with the clock,
 * application and config, into a single ActiveBookingItem. Historical bookings give no items,
 * continuation reports false and errors give no message.
 */
package com.cynenix.scootersharing

import android.app.Activity
import android.app.Application
import android.net.Uri

import com.cynenix.clock.Clock
import com.cynenix.msp.book.Bookable
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBooking
import com.cynenix.msp.book.historical.HistoricalBooking
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.network.parse.ZonedDateTimeAdapter
import com.cynenix.scootersharing.booking.ActiveBookingItem
import com.cynenix.scootersharing.booking.ActiveBookingList
import com.cynenix.scootersharing.booking.ScooterSharingActiveBooking

abstract class ScooterSharingSdkImpl(
        private val application: Application,
        val config: Configuration,
        private val clock: Clock
) : Bookable {
    /**
     * Built on first read without locking; the provider id appears on both sides of the slash, so
     * id "x" gives the key "x/x".
     */
    override val bookingType: ActiveBookType by lazy(LazyThreadSafetyMode.NONE) {
        ActiveBookType(
                config.providerId + "/" + config.providerId,
                ActiveBookingList::class.java,
                ScooterSharingActiveBooking::class.java
        )
    }

    /**
     * Supplies the ZonedDateTime adapter to the Moshi setup for this booking type.
     */
    override fun moshiAdapters() = listOf(ZonedDateTimeAdapter)

    override fun canContinueBooking(): Boolean = false

    override fun continueBooking(activity: Activity, deeplinkTarget: Uri) {
        // stub
    }

    override fun getBookItems(historicalBooking: HistoricalBooking): List<ActiveBookItem> = emptyList()

    override fun getBookItems(activeBooking: ActiveBooking): List<ActiveBookItem> {
        // Bookings of any other type give an empty list rather than an error.
        return when (activeBooking) {
            is ScooterSharingActiveBooking -> listOf(ActiveBookingItem(clock, application, activeBooking, config))
            else -> emptyList()
        }
    }

    override fun handleError(error: ActiveBookError): String? = null
}
