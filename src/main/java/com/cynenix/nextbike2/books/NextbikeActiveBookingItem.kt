/*
 * Adapts a NextbikeActiveBooking for the active-bookings list, and each ActiveBookItem method
 * reads from the wrapped BookingResponse and from the Application's strings and drawables. The
 * booking state decides validity, validityStatus, started and finished, and whether showBooking
 * opens the rider screen. The Clock is read only for a CREATION_PENDING booking. In that case
 * diffTimeInSeconds measures the booking's age from its created time, and the age is shown as
 * whole minutes.
 */
package com.cynenix.nextbike2.books

import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable

import com.cynenix.clock.Clock
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.io.model.response.BookingStateResponse
import com.cynenix.nextbike2.io.model.response.BookingStateResponse.CANCELED
import com.cynenix.nextbike2.io.model.response.BookingStateResponse.EXPIRED
import com.cynenix.nextbike2.io.model.response.BookingStateResponse.FINISHED
import com.cynenix.nextbike2.io.model.response.BookingStateResponse.PRICED
import com.cynenix.nextbike2.io.model.response.BookingStateResponse.RESERVED
import com.cynenix.nextbike2.io.model.response.BookingStateResponse.STARTED
import com.cynenix.nextbike2.screen.rider.NextbikeRiderActivity

import java.util.EnumSet
import java.util.concurrent.TimeUnit
import org.threeten.bp.ZonedDateTime
import com.cynenix.utils.getDrawableCompat
import com.google.firebase.database.Transaction

class NextbikeActiveBookingItem(
  val clock: Clock,
  val application: Application,
  val activeBooking: NextbikeActiveBooking
) : ActiveBookItem {

  /**
   * Derived from the String hash of the booking id, so equal id strings always map to the same
   * Long.
   */
  override fun id(): Long = activeBooking.id().hashCode().toLong()

  /**
   * Throws IllegalArgumentException when the vehicle has no label.
   */
  override fun title(): String = requireNotNull(activeBooking.bookingResponse.vehicle.label)

  override fun description(): String? = null

  override fun count(): Int? = null

  override fun subtitle(): String {
    // With code "1234" this yields the unlock-code title followed by " 1234". With no code the
    // subtitle is an empty string rather than null.
    return activeBooking.bookingResponse.code?.let { code ->
      application.getString(R.string.nextbike_rental_active_booking_unlock_code_title) + " $code"
    } ?: ""
  }

  override fun cardType(): ActiveBookItem.CardType = ActiveBookItem.CardType.RECTANGULAR

  override fun formattedTimeInfo(): String? {
    // Fills the rental-since string with the booking's created time as rendered by
    // Transaction.renderDateTime.
    return application.getString(R.string.nextbike_rental_rental_since, Transaction.renderDateTime(activeBooking.bookingResponse.created))
  }

  /**
   * Uses 2.0 for every listed state except CREATION_PENDING, which gets -1.0.
   */
  override fun validity(): Float {
    // States not listed here throw.
    return when (activeBooking.bookingResponse.state) {
      BookingStateResponse.RESERVED,
      BookingStateResponse.UNLOCK_PENDING,
      BookingStateResponse.STARTED -> {
        2.0f
      }
      BookingStateResponse.CREATION_PENDING -> {
        -1.0f
      }
      BookingStateResponse.FINISHED,
      BookingStateResponse.CANCELED,
      BookingStateResponse.PRICED,
      BookingStateResponse.EXPIRED -> {
        2.0f
      }
      else -> throw NoWhenBranchMatchedException()
    }
  }

  override fun validityStatus(): ActiveBookItem.ValidityStatus? {
    return when (activeBooking.bookingResponse.state) {
      BookingStateResponse.RESERVED,
      BookingStateResponse.UNLOCK_PENDING,
      BookingStateResponse.STARTED -> {
        null
      }
      // Shows a status only while creation is pending and the booking's age is above zero seconds.
      // For example, created at 10:00:00 with the clock at 10:03:30 gives 210 seconds, which
      // toMinutes truncates to 3. An age of zero or less yields null.
      BookingStateResponse.CREATION_PENDING -> {
        val description = activeBooking.bookingResponse.created
          .diffTimeInSeconds(clock.time())
          .takeIf { difference -> difference > 0L }
          ?.let { difference -> application.getString(R.string.nextbike_active_booking_validity, TimeUnit.SECONDS.toMinutes(difference)) }
        // The SUCCESS status is built only when a text exists, so a booking whose age is not
        // positive shows no status at all.
        description?.let { text ->
          ActiveBookItem.ValidityStatus(text, ActiveBookItem.ValidityStatusType.SUCCESS, true)
        }
      }
      BookingStateResponse.FINISHED,
      BookingStateResponse.CANCELED,
      BookingStateResponse.PRICED,
      BookingStateResponse.EXPIRED -> {
        null
      }
      else -> throw NoWhenBranchMatchedException()
    }
  }

  override fun historicalBookingAction(): (() -> Unit)? = null

  override fun order(): Long = activeBooking.bookingResponse.created.toInstant().toEpochMilli()

  /**
   * Throws IllegalArgumentException if the drawable cannot be resolved; inactiveIcon resolves the
   * same drawable the same way.
   */
  override fun activeIcon(): Drawable = requireNotNull(application.applicationContext.getDrawableCompat(R.drawable.nextbike_ic))

  override fun showBooking(context: Context) {
    // Only a STARTED booking opens the rider screen; in every other state this call does nothing.
    if (activeBooking.bookingResponse.state == STARTED) {
      context.startActivity(
        NextbikeRiderActivity.intent(application, activeBooking.bookingResponse)
          .apply {
            // The passed context may not be an Activity, and Android requires this flag to start
            // an activity from a non-Activity context.
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
          }
      )
    }
  }

  /**
   * UNLOCK_PENDING and CREATION_PENDING count as neither started nor finished.
   */
  override fun started(): Boolean =
    EnumSet.of(RESERVED, STARTED).contains(activeBooking.bookingResponse.state)

  override fun finished(): Boolean =
    EnumSet.of(FINISHED, EXPIRED, CANCELED, PRICED).contains(activeBooking.bookingResponse.state)

  /**
   * Identity is by booking id alone. contentEquals instead compares whole NextbikeActiveBooking
   * values through data-class equality, which delegates to BookingResponse.equals.
   */
  override fun itemEquals(other: ActiveBookItem): Boolean =
    other is NextbikeActiveBookingItem && activeBooking.id() == other.activeBooking.id()

  override fun contentEquals(other: ActiveBookItem): Boolean =
    other is NextbikeActiveBookingItem && activeBooking == other.activeBooking

  override fun inactiveIcon(): Drawable? = requireNotNull(application.applicationContext.getDrawableCompat(R.drawable.nextbike_ic))
}

/** The seconds from this date-time until [timeMillis] (an epoch time in milliseconds). */
private fun ZonedDateTime.diffTimeInSeconds(timeMillis: Long): Long =
  TimeUnit.MILLISECONDS.toSeconds(timeMillis - toInstant().toEpochMilli())
