/*
 * Adapts one Trip into an ActiveBookItem card for a bookings list. Text fields come from one
 * representative shuttle step, while the status and the started and finished flags look at every
 * shuttle step. The time window runs from the earliest departure to the latest arrival over all
 * trip steps and is computed once, at construction. Identity follows the trip uuid, and
 * contentEquals compares the rendered texts and flags.
 */
package com.cynenix.ondemand.rider

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.text.format.DateUtils
import android.text.format.DateUtils.FORMAT_SHOW_DATE
import android.text.format.DateUtils.FORMAT_SHOW_TIME

import com.cynenix.msp.book.active.ActiveBookItem
import com.cynenix.msp.book.active.ActiveBookItem.ValidityStatusType.SUCCESS
import com.cynenix.msp.book.active.ActiveBookItem.ValidityStatusType.WARNING
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivity
import com.cynenix.ondemand.rider.screens.main.OnDemandMainFragment
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Trip

import com.cynenix.utils.getDrawableCompat

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class OnDemandBookItem(private val context: Context, private val trip: Trip) : ActiveBookItem {
    /**
     * Widens the uuid hash, so id() agrees with hashCode() and equals, which also go by uuid.
     */
    override fun id(): Long = trip.uuid.hashCode().toLong()

    override fun title(): String {
        // Falls back to a generic shuttle-ride label when there is no shuttle step, vehicle or
        // plate.
        return shuttleStep()?.vehicle?.licensePlate
                ?: context.getString(R.string.ondemand_rider_checkout_shuttle_ride)
    }

    override fun cardType() = ActiveBookItem.CardType.TICKET

    override fun description(): String {
        val sb = StringBuilder()
        val from = shuttleStep()?.start?.name
        val to = shuttleStep()?.end?.name

        // Builds the "from" and "to" parts and adds a comma only when both stop names exist; with
        // neither name it returns an empty string.
        if (from != null) sb.append(context?.getString(R.string.ondemand_rider_general_from, from))
        if (from != null && to != null) sb.append(", ")
        if (to != null) sb.append(context?.getString(R.string.ondemand_rider_general_to, to))

        return sb.toString()
    }

    override fun count(): Int {
        return trip.passengers.size
    }

    override fun subtitle(): String? {
        val sb = StringBuilder()
        val totalPassengers = trip.passengers.size
        sb.append(context?.resources?.getQuantityString(R.plurals.ondemand_rider_active_book_item_passengers, totalPassengers, totalPassengers))
        shuttleStep()?.vehicle?.model?.let {
            sb.append(", $it")
        }
        return sb.toString()
    }

    override fun validity() = -1f

    override fun inactiveIcon() = onDemandInactiveTicketIcon

    override fun activeIcon() = onDemandActiveTicketIcon

    override fun validityStatus(): ActiveBookItem.ValidityStatus? =
            when {
                // Branch order matters: any step that is active, offered or estimated wins even
                // when other steps are cancelled. Mixed end states, such as one CANCELLED and one
                // NO_SHOW step, match no branch and give null. Because all() is true on an empty
                // list, a trip with no shuttle steps lands in the cancelled branch.
                trip.steps(ShuttleStep::class.java).any { it.inActiveState() || it.inState(ShuttleState.OFFER, ShuttleState.ESTIMATE) } -> {
                    val statusText = context.getString(R.string.ondemand_rider_booking_item_active)
                    ActiveBookItem.ValidityStatus(statusText, SUCCESS)
                }
                trip.steps(ShuttleStep::class.java).all { it.inState(ShuttleState.CANCELLED) } -> {
                    val errorText = context.getString(R.string.ondemand_rider_booking_item_cancelled)
                    ActiveBookItem.ValidityStatus(errorText, WARNING)
                }
                trip.steps(ShuttleStep::class.java).all { it.inState(ShuttleState.NO_SHOW) } -> {
                    val errorText = context.getString(R.string.ondemand_rider_active_booking_no_show_label)
                    ActiveBookItem.ValidityStatus(errorText, WARNING)
                }
                trip.steps(ShuttleStep::class.java).all { it.inState(ShuttleState.REJECTED) } -> {
                    val errorText = context.getString(R.string.ondemand_rider_active_booking_rejected_label)
                    ActiveBookItem.ValidityStatus(errorText, WARNING)
                }
                else -> null
            }

    override fun formattedTimeInfo(): String? {
        val builder = StringBuilder()
        val start = validFrom
        val end = validUntil
        builder.append(DateUtils.formatDateTime(context, start.toEpochMilli(), FORMAT_SHOW_DATE))
        // Day of year is taken in the system time zone. When the days differ, the end date is
        // added, giving "date1 - date2, time1 - time2" instead of "date1, time1 - time2".
        if (start.getDayOfYear() != end.getDayOfYear()) {
            builder.append(" - ${DateUtils.formatDateTime(context, end.toEpochMilli(), FORMAT_SHOW_DATE)}")
        }
        builder.append(", ${DateUtils.formatDateTime(context, start.toEpochMilli(), FORMAT_SHOW_TIME)} " +
                "- ${DateUtils.formatDateTime(context, end.toEpochMilli(), FORMAT_SHOW_TIME)}")
        return builder.toString()
    }

    override fun historicalBookingAction(): (() -> Unit)? = null

    override fun showBooking(context: Context) {
        // Uses the context given by the caller, not the one held by this item.
        context.startActivity(Intent(context, OnDemandMainActivity::class.java)
                .putExtras(OnDemandMainFragment.arguments(trip, true, false)))
    }

    override fun itemEquals(other: ActiveBookItem): Boolean {
        // Delegates to equals, so a trip with changed content but the same uuid counts as the same
        // item.
        return equals(other)
    }

    override fun contentEquals(other: ActiveBookItem): Boolean {
        // Recomputes each rendered text and flag on both sides, and items of another type never
        // match.
        if (other !is OnDemandBookItem) {
            return false
        }
        if (title() != other.title()) return false
        if (subtitle() != other.subtitle()) return false
        if (description() != other.description()) return false
        if (validityStatus() != other.validityStatus()) return false
        if (started() != other.started()) return false
        if (finished() != other.finished()) return false
        return true
    }

    /**
     * Sorts items by earliest departure in epoch milliseconds.
     */
    override fun order(): Long = validFrom.toEpochMilli()

    /**
     * An empty shuttle step list counts as not started; otherwise the trip is started when at
     * least one step is active.
     */
    override fun started() = trip.steps(ShuttleStep::class.java)
            .let { steps ->
                when {
                    steps.isEmpty() -> false
                    else -> steps.any { it.inActiveState() }
                }
            }

    /**
     * Mirrors started(): an empty list counts as finished, otherwise the trip is finished only
     * when no step is active, so it is never both.
     */
    override fun finished() = trip.steps(ShuttleStep::class.java)
            .let { steps ->
                when {
                    steps.isEmpty() -> true
                    else -> !steps.any { it.inActiveState() }
                }
            }

    override fun equals(other: Any?): Boolean {
        return (other as? OnDemandBookItem)?.trip?.uuid == trip.uuid
    }

    override fun hashCode(): Int {
        return trip.uuid.hashCode()
    }

    /**
     * Both bounds span all trip steps, not only shuttle steps, so a trip without steps makes the
     * constructor throw IllegalArgumentException.
     */
    private val validFrom = requireNotNull(trip.steps.map { it.departure() }.minOrNull())

    private val validUntil = requireNotNull(trip.steps.map { it.arrival() }.maxOrNull())

    /**
     * Loads on first use and throws if the drawable cannot be resolved.
     */
    private val onDemandInactiveTicketIcon: Drawable by lazy { requireNotNull(context.getDrawableCompat(R.drawable.ondemand_rider_ic_shuttle_list_inactive_item)) }

    private val onDemandActiveTicketIcon: Drawable by lazy { requireNotNull(context.getDrawableCompat(R.drawable.ondemand_rider_ic_shuttle_list_item)) }

    /**
     * Prefers the first step whose state is active, treating a missing state as inactive.
     * Otherwise it takes the first shuttle step, and it returns null when there are none.
     */
    private fun shuttleStep(): ShuttleStep? =
            trip.steps(ShuttleStep::class.java).find { it.shuttleState?.active ?: false } ?: trip.steps(ShuttleStep::class.java).firstOrNull()

    private fun Instant.getDayOfYear() = ZonedDateTime.ofInstant(this, ZoneId.systemDefault()).dayOfYear
}
