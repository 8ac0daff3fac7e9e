/*
 * Adapts one ScooterSharingActiveBooking to the ActiveBookItem card interface, reading every value
 * from its wrapped BookingResponse on each call rather than storing it. The booking state drives
 * most answers: a STARTED booking counts as started, can open RiderActivity and reports elapsed
 * rental minutes, while FINISHED and CANCELED bookings count as finished and get no validity
 * status. Icons come from Configuration drawables and text from Application string resources. The
 * injected Clock supplies the current time for the elapsed-time message.
 */
package com.cynenix.scootersharing.booking

import com.cynenix.utils.getDrawableCompat
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import com.google.firebase.database.Transaction
import com.cynenix.clock.Clock
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.R
import com.cynenix.scootersharing.io.model.response.BookingStateResponse
import com.cynenix.scootersharing.screen.rider.RiderActivity

import java.util.EnumSet
import java.util.concurrent.TimeUnit

import kotlin.math.abs

import org.threeten.bp.Instant
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.temporal.ChronoUnit

class ActiveBookingItem(
    private val clock: Clock,
    private val application: Application,
    private val activeBooking: ScooterSharingActiveBooking,
    private val configuration: Configuration
) : ActiveBookItem {

    /**
     * Two items are the same entry when their bookings share a string id, even if other booking
     * fields differ; contentEquals then decides whether the shown data changed.
     */
    override fun itemEquals(other: ActiveBookItem): Boolean {
        return other is ActiveBookingItem && activeBooking.id() == other.activeBooking.id()
    }

    override fun contentEquals(other: ActiveBookItem): Boolean {
        // Relies on the data-class equality of ScooterSharingActiveBooking, which compares the
        // whole BookingResponse.
        return other is ActiveBookingItem && activeBooking == other.activeBooking
    }

    override fun id(): Long {
        // Derived from the String hash of the booking id, so equal ids always yield equal Long
        // values.
        return activeBooking.id().hashCode().toLong()
    }

    override fun cardType(): ActiveBookItem.CardType {
        return ActiveBookItem.CardType.RECTANGULAR
    }

    override fun title(): String {
        // requireNotNull throws IllegalArgumentException when the vehicle has no label, so such a
        // booking fails here instead of showing an empty title.
        return requireNotNull(activeBooking.bookingResponse.vehicle.label)
    }

    override fun subtitle(): String? {
        // A null model also throws here, even though the return type allows null.
        return requireNotNull(activeBooking.bookingResponse.vehicle.model)
    }

    override fun description(): String? {
        return null
    }

    override fun formattedTimeInfo(): String? {
        return application.getString(
            R.string.msp_booking_list_item_rental_since,
            Transaction.renderDateTime(activeBooking.bookingResponse.created)
        )
    }

    override fun activeIcon(): Drawable {
        return requireNotNull(
            application.applicationContext.getDrawableCompat(
                configuration.activeBookingIcon
            )
        )
    }

    override fun inactiveIcon(): Drawable? {
        return requireNotNull(
            application.applicationContext.getDrawableCompat(
                configuration.activeBookingIconInactive
            )
        )
    }

    override fun validity(): Float {
        val bookingState = activeBooking.bookingResponse.state

        // The when has no else branch and covers exactly the three booking states, so adding a
        // state to BookingStateResponse stops this from compiling until the new state is handled.
        return when (bookingState) {
            BookingStateResponse.STARTED -> -1f
            BookingStateResponse.FINISHED -> 2f
            BookingStateResponse.CANCELED -> 2f
        }
    }

    override fun count(): Int? {
        return null
    }

    override fun started(): Boolean {
        return EnumSet.of(BookingStateResponse.STARTED).contains(activeBooking.bookingResponse.state)
    }

    override fun finished(): Boolean {
        // CANCELED is grouped with FINISHED, so both leave started() false and finished() true.
        return EnumSet
            .of(BookingStateResponse.FINISHED, BookingStateResponse.CANCELED)
            .contains(activeBooking.bookingResponse.state)
    }

    override fun showBooking(context: Context) {
        val bookingState = activeBooking.bookingResponse.state

        // Only a started booking opens the rider screen; for the other states nothing happens.
        if (bookingState == BookingStateResponse.STARTED) {
            // FLAG_ACTIVITY_NEW_TASK lets the start succeed when the passed context is not an
            // Activity; the intent itself is built from the application.
            context.startActivity(
                RiderActivity.intent(
                    application,
                    configuration.providerId,
                    activeBooking.bookingResponse,
                    true
                )
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    override fun historicalBookingAction(): (() -> Unit)? {
        return null
    }

    override fun order(): Long {
        // The sort key is the creation time in epoch milliseconds, so a booking created one second
        // later gets a value 1000 higher.
        return activeBooking.bookingResponse.created.toInstant().toEpochMilli().toLong()
    }

    override fun validityStatus(): ActiveBookItem.ValidityStatus? {
        val bookingState = activeBooking.bookingResponse.state

        return when (bookingState) {
            BookingStateResponse.STARTED -> {
                // Holds seconds elapsed since creation: with created 150 s before clock.time() it
                // is 150, and the message shows TimeUnit.SECONDS.toMinutes(150) = 2 minutes.
                val expiryMillis = activeBooking.bookingResponse.created.totalElapsedSeconds()

                // Zero elapsed seconds, from a creation in the current second or a missing
                // creation time, gives no message, and the let below then turns the whole status
                // into null.
                val validityMessage = if (expiryMillis > 0) {
                    application.getString(
                        R.string.scooter_sharing_active_booking_validity,
                        TimeUnit.SECONDS.toMinutes(expiryMillis)
                    )
                } else null

                validityMessage?.let {
                    ActiveBookItem.ValidityStatus(
                        it,
                        ActiveBookItem.ValidityStatusType.SUCCESS,
                        true
                    )
                }
            }
            BookingStateResponse.FINISHED -> null
            BookingStateResponse.CANCELED -> null
        }
    }

    private fun ZonedDateTime?.totalElapsedSeconds(): Long {
        // until counts from created to now, so the result is negative when created lies after
        // clock.time(); abs makes that gap positive, and a null receiver yields 0.
        return this?.let {
            abs(
                it.toInstant()
                    .until(Instant.ofEpochMilli(clock.time()), ChronoUnit.SECONDS)
            )
        } ?: 0L
    }
}
