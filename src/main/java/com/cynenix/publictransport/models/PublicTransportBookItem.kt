/*
 * Turns one ticket booking into an entry for the active-bookings list, taking its title, dates and
 * start station from the first ticket only. validity() gives the elapsed share of the validity
 * window, and finished(), started() and validityStatus() all build on it. id(), order(),
 * itemEquals() and contentEquals() let a list sort items and tell changed ones apart. Tapping
 * opens either a processing dialog or a detail screen, and an optional action/bookable pair
 * supplies a rebuy callback.
 */
package com.cynenix.publictransport.models

import android.app.Application
import android.content.Context
import android.graphics.drawable.Drawable

import androidx.appcompat.app.AppCompatActivity
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.cynenix.msp.book.Bookable
import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.BookingIconsFromUrl
import com.cynenix.publictransport.MultiModalBookable
import com.cynenix.publictransport.R
import com.cynenix.publictransport.formatToLocalDateTime
import com.cynenix.publictransport.isSameDay
import com.cynenix.publictransport.minutesBetweenDates
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.models.ticket.TicketHistoricalBookingAction
import com.cynenix.publictransport.screens.stationmonitor.asJson
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailActivity
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingDialogFragment

import io.reactivex.Single

import java.util.Locale

import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

import timber.log.Timber

class PublicTransportBookItem(
    val booking: TicketBooking,
    private val application: Application,
    private val resId: Int,
    private val historicalBookingActionPair: Pair<TicketHistoricalBookingAction, Bookable>? = null,
    bookIconUrl: Single<String>?
) : ActiveBookItem, BookingIconsFromUrl {

    /**
     * A missing URL yields a Single that fails with IllegalArgumentException instead of null.
     */
    override val activeBookingIconUrl: Single<String> = bookIconUrl ?: Single.error(IllegalArgumentException("No icon url"))
    override val inactiveBookingIconUrl: Single<String> = bookIconUrl ?: Single.error(IllegalArgumentException("No icon url"))
    override val placeholderDrawable: Drawable
    override val errorDrawable: Drawable
    override fun activeIcon() = ticketIcon
    override fun inactiveIcon() = ticketIcon

    /**
     * Throws at construction if the vector resource cannot be created; it also serves as the
     * placeholder and error drawable.
     */
    private val ticketIcon: Drawable = requireNotNull(VectorDrawableCompat.create(application.resources, resId, application.theme))

    /**
     * Throws IndexOutOfBoundsException at construction when the booking has no tickets; all
     * display data comes from this first ticket.
     */
    private val firstTicket = booking.tickets[0]
    private val ticketData = firstTicket.data.ticketListItem
    private val validFrom = ticketData.validFrom
    private val validUntil = ticketData.validUntil
    private val minuteString = application.getString(R.string.tools_datetime_read_number_of_minutes)
    private val hoursString = application.getString(R.string.tools_datetime_read_number_of_minutes_hours)
    private val daysString = application.getString(R.string.tools_datetime_read_number_of_days)

    companion object {
        // MINUTE is used as minutes per hour (60) and DAY_M as minutes per day (1440) in
        // validityStatus().
        private val MINUTE = 60L
        private val DAY_M = 24 * 60L
    }

    /**
     * Must stay below the ticketIcon declaration, because property initializers and init blocks
     * run in source order.
     */
    init {
        placeholderDrawable = ticketIcon
        errorDrawable = placeholderDrawable
    }

    /**
     * Expired once the elapsed share reaches 1, meaning now is at or past validUntil; started()
     * likewise means now is at or past validFrom.
     */
    override fun finished() =
        validity() >= 1

    override fun started() =
        validity() >= 0

    override fun title() = ticketData.ticketType
    override fun subtitle() = ticketData.ticketTariff
    /**
     * Returns null rather than 1 for a single-ticket booking.
     */
    override fun count() = if (booking.tickets.size > 1) {
        booking.tickets.size
    } else {
        null
    }

    override fun description(): String? {
        // A blank start station counts as absent, so no description is produced.
        val startStation = ticketData.startStation?.let { if (it.isBlank()) null else it }
        return startStation?.let {
            application.getString(R.string.publictransport_activebookings_item_from_description).format(it)
        }
    }

    override fun formattedTimeInfo(): String = ticketData.run {
        val dateTimeFormatter = DateTimeFormatter.ofPattern("dd.MM.yyyy, HH:mm", Locale.getDefault())
        // Within one day the end is printed as HH:mm only; otherwise both ends use the full
        // dd.MM.yyyy, HH:mm pattern.
        if (validFrom.isSameDay(validUntil)) {
            "${validFrom.formatToLocalDateTime(dateTimeFormatter)} - ${validUntil.formatToLocalDateTime("HH:mm")}"
        } else {
            "${validFrom.formatToLocalDateTime(dateTimeFormatter)} - ${validUntil.formatToLocalDateTime(
                dateTimeFormatter
            )}"
        }
    }

    override fun validityStatus(): ActiveBookItem.ValidityStatus {
        return if (finished()) {
            ActiveBookItem.ValidityStatus(
                description = application.getString(R.string.publictransport_ticket_status_expired),
                type = ActiveBookItem.ValidityStatusType.WARNING
            )
        } else {
            val minutesFrom = minutesBetweenDates(ticketData.validFrom, ticketData.validUntil)
            // Remaining minutes are the whole window minus the minutes already elapsed; for
            // example, a 90-minute ticket that began 30 minutes ago has 60 left.
            val minutesLeft = minutesFrom - minutesBetweenDates(ticketData.validFrom, OffsetDateTime.now())

            // The range is inclusive, so 60 left still uses the minute text; 150 left becomes 2
            // hours 30 minutes, and 2000 left becomes 1 day by integer division.
            val s = if (minutesLeft in 0..MINUTE) {
                minuteString.format(Locale.getDefault(), minutesLeft)
            } else if (minutesLeft <= DAY_M) {
                hoursString.format(Locale.getDefault(), minutesLeft / MINUTE, minutesLeft % MINUTE)
            } else {
                daysString.format(Locale.getDefault(), minutesLeft / DAY_M)
            }

            ActiveBookItem.ValidityStatus(
                description = s,
                type = ActiveBookItem.ValidityStatusType.SUCCESS,
                showIcon = true
            )
        }
    }

    // Share of the validity period that has already elapsed.
    override fun validity(): Float {
        // Minutes since validFrom divided by the total window in minutes: 30 of 90 gives 0.33.
        // Below 0 means not yet valid, and 1 or more means expired.
        return minutesBetweenDates(validFrom, OffsetDateTime.now()) /
            minutesBetweenDates(validFrom, validUntil).toFloat()
    }

    override fun showBooking(context: Context) {
        // Tickets whose layout uses the "tickeos" renderer go through a processing dialog; all
        // others open the detail screen directly.
        val requiresIntegration =
            firstTicket.data.selectedTicketLayout?.renderer == "tickeos"

        if (requiresIntegration) {
            // Requires an AppCompatActivity context; any other Context fails the cast with
            // ClassCastException.
            TicketProcessingDialogFragment.show(
                (context as AppCompatActivity),
                tickets = booking.tickets
            )
        } else {
            context.startActivity(TicketDetailActivity.createIntent(context, booking.tickets))
        }
    }

    override fun order(): Long {
        return ticketData.validFrom.toInstant().toEpochMilli()
    }

    override fun id(): Long {
        // Derived from the first ticket's id, the same id that itemEquals() compares.
        return firstTicket.id.hashCode().toLong()
    }

    override fun cardType() = ActiveBookItem.CardType.TICKET

    override fun contentEquals(other: ActiveBookItem): Boolean {
        if (other !is PublicTransportBookItem) {
            return false
        }

        // Dates are compared as instants, so the same moment written with different offsets still
        // counts as equal content.
        return ticketData.ticketType == other.title() &&
            ticketData.ticketTariff == other.subtitle() &&
            description() == other.description() &&
            ticketData.validUntil.toInstant().toEpochMilli() == other.ticketData.validUntil.toInstant().toEpochMilli() &&
            id() == other.id() &&
            ticketData.validFrom.toInstant().toEpochMilli() == other.ticketData.validFrom.toInstant().toEpochMilli()
    }

    override fun itemEquals(other: ActiveBookItem): Boolean {
        if (other !is PublicTransportBookItem) {
            return false
        }

        // Two items are the same entry when their first tickets share an id, even if other fields
        // differ.
        return this == other || firstTicket.id == other.firstTicket.id
    }

    override fun historicalBookingAction(): (() -> Unit)? {
        // The returned lambda does nothing until invoked; it starts a rebuy only for a
        // MultiModalBookable and throws if action.initialVmState is null.
        return historicalBookingActionPair?.let { pair ->
            {
                val bookable = pair.second
                val action = pair.first

                if (bookable is MultiModalBookable) {
                    bookable.startBooking(
                        "rebuy",
                        action.agency,
                        requireNotNull(action.initialVmState).asJson()
                    )
                }
            }
        }
            ?: let { Timber.w("Required parameters not set.");null }
    }
}
