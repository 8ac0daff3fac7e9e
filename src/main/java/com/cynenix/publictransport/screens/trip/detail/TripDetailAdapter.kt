/*
 * Renders a trip's detail screen as a RecyclerView list: position 0 is a header panel with the
 * trip duration and an optional ticket button, and each later position shows one entry of
 * trip.steps. getItemViewType turns a position into a view type from 0 to 4, onCreateViewHolder
 * inflates the matching layout and holder, and onBindViewHolder either binds the header inline or
 * calls the step holder's bind with first and last flags. Taps on steps go out through
 * highlightedStepRelay and ticket taps through purchaseTicketStepRelay, so callers subscribe to
 * these relays to react. Every holder that shows stop times formats them with the shared
 * buildTimeWithDelay.
 */
package com.cynenix.publictransport.screens.trip.detail

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.jakewharton.rxrelay2.PublishRelay
import com.cynenix.pay.PaySdk
import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.R
import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.publictransport.minutesBetweenDates
import com.cynenix.publictransport.formatToLocalDateTime
import com.cynenix.publictransport.screens.trip.Fare
import com.cynenix.publictransport.screens.trip.Step
import com.cynenix.publictransport.screens.trip.Trip
import com.cynenix.theme.ThemeBaselineGridTextView
import com.cynenix.theme.tripdetails.ThemeIntermediateStep
import com.cynenix.theme.tripdetails.ThemePublicTransportStepDetailListItem
import com.cynenix.theme.widget.ThemeMspPanelPrimary
import java.util.Currency
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit

/**
 * isLocalTrip suppresses the ticket button and makes the header show the no-realtime-data message;
 * trip supplies both the header data and the step list indexed by position minus one.
 */
internal class TripDetailAdapter(val trip: Trip, val isLocalTrip: Boolean, private val drawableDelegate: DrawableDelegate, private val paySdk: PaySdk) : RecyclerView.Adapter<ViewHolder>() {

    /**
     * Receives the step whose row, or one of whose intermediate stops, the user tapped; a
     * PublishRelay hands values only to subscribers present at that moment and keeps no replay.
     */
    val highlightedStepRelay = PublishRelay.create<Step>()
    /**
     * Receives the trip's fare when the header's primary button is tapped.
     */
    val purchaseTicketStepRelay = PublishRelay.create<Fare>()

    /**
     * Built on first use and then reused by every later buildTimeWithDelay call.
     */
    private val hourMinutesDateFormatter: DateTimeFormatter by lazy { DateTimeFormatter.ofPattern("HH:mm") }

    /**
     * Shows the scheduled time as HH:mm and, when a different expected time is known, adds a
     * second line with the signed delay in minutes in the error color. Example: scheduled 10:00
     * and expected 10:03 give "10:00" then "+3"; expected 09:58 gives "-2". until counts whole
     * minutes, so a gap under one minute appears as "+0".
     */
    internal fun buildTimeWithDelay(expectedTime: OffsetDateTime?, scheduledTime: OffsetDateTime, context: Context): SpannableStringBuilder {
        val builder = SpannableStringBuilder(scheduledTime.formatToLocalDateTime(formatter = hourMinutesDateFormatter))
        if (scheduledTime != expectedTime && expectedTime != null) {
            var diff = scheduledTime.until(expectedTime, ChronoUnit.MINUTES).toString()
            // Negative values already carry their minus sign; zero and positive values get a plus.
            diff = if (diff.startsWith("-")) diff else "+" + diff
            builder.append("\n$diff")
            // The span starts one character before the delay text so it covers the newline too,
            // leaving the time itself uncolored. Example: "10:00\n+3" has length 8 and diff length
            // 2, so the span runs from 5 to 8.
            builder.setSpan(ForegroundColorSpan(getColorCompat(context, R.color.theme_error)),
                    builder.length - diff.length - 1, builder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return builder
    }

    /**
     * Has no bind method; onBindViewHolder fills the header directly.
     */
    inner class TransitHeaderDetailViewHolder(val view: View) : ViewHolder(view)

    /**
     * Binds ordinary transit steps: start and end stops with times, line badge, headsign, duration
     * and stop-count summary, platforms, type icon and intermediate stops.
     */
    inner class TransitTripDetailViewHolder(val view: View) : TripDetailViewHolder(view) {
        override fun bind(step: Step, firstStep: Boolean, lastStep: Boolean) {
            val stepView = view.findViewById<ThemePublicTransportStepDetailListItem>(R.id.step)

            // Shared by the row and its intermediate stops, so both publish the step and mark the
            // row selected.
            val listItemClickAction = {
                highlightedStepRelay.accept(step)
                stepView.isSelected = true
            }
            stepView.setOnClickListener { listItemClickAction() }

            stepView.startNameText = step.start.name
            stepView.startTimeText = buildTimeWithDelay(step.start.expectedTime, step.start.scheduledTime, view.context)

            stepView.endTimeText = buildTimeWithDelay(step.end.expectedTime, step.end.scheduledTime, view.context)
            stepView.endNameText = step.end.name

            stepView.headSignText = step.headsign ?: ""

            stepView.lineIconText = step.name ?: ""
            // The background color also tints both stop circles and the connecting line.
            // Color.parseColor throws IllegalArgumentException for a string it can't parse.
            step.color?.let {
                val iconColor = Color.parseColor(it.background)
                stepView.lineIconFillColor = iconColor
                stepView.startStopCircleColor = iconColor
                stepView.endStopCircleColor = iconColor
                stepView.verticalLineConnectionColor = iconColor

                stepView.lineIconTextColor = Color.parseColor(it.foreground)
                stepView.lineIconOutlineColor = Color.parseColor(it.border)
            }
            val context = stepView.context
            // Duration uses scheduled times, not expected ones; the stop count falls back to 0
            // when intermediateStops is null, and the two parts are joined with a middle dot.
            val numberOfMinutes = context.getString(R.string.tools_datetime_read_number_of_minutes, step.start.scheduledTime.minutesBetweenDates(step.end.scheduledTime))
            val numberOfIntermediateStops = (step.intermediateStops?.size ?: 0).let { "$it ${context.resources.getQuantityString(R.plurals.search_connection_show_label_plural_intermediate_stops, it)}" }
            val timeAndIntermediateStopsSummary = "$numberOfMinutes · $numberOfIntermediateStops"
            stepView.timeAndStopsSummaryText = timeAndIntermediateStopsSummary

            stepView.startPlatformNumberText = step.start.platformText ?: ""
            stepView.endPlatformNumberText = step.end.platformText ?: ""

            // The icon is set only when the delegate returns a resource for this type, vehicle
            // type and mode.
            drawableDelegate.getStepDrawableRes(step.type, step.vehicleType, step.mode)?.let {
                stepView.typeDrawable = view.context.getDrawableCompat(it)
            }

            stepView.setIntermediateStops(step.intermediateStops?.map { it.name })
            stepView.setOnIntermediateStopClick { _, _ -> listItemClickAction() }
        }
    }


    /**
     * Binds walking steps. The start stop and time appear only on the first step of the trip and
     * the end stop and time only on the last; otherwise they are set to null so a recycled view
     * keeps no labels from an earlier step.
     */
    inner class TransitWalkDetailViewHolder(val view: View) : TripDetailViewHolder(view) {
        override fun bind(step: Step, firstStep: Boolean, lastStep: Boolean) {
            val intermediateStepListItem = view.findViewById<ThemeIntermediateStep>(R.id.step)
            intermediateStepListItem.setOnClickListener {
                highlightedStepRelay.accept(step)
            }

            // The walk length in minutes comes from the scheduled start and end times.
            intermediateStepListItem.description = intermediateStepListItem.context.getString(R.string.search_connection_show_label_detail_walk, step.start.scheduledTime.minutesBetweenDates(step.end.scheduledTime))
            intermediateStepListItem.icon = intermediateStepListItem.context.getDrawableCompat(R.drawable.publictransport_ic_walk)

            if (firstStep) {
                intermediateStepListItem.startText = step.start.name
                intermediateStepListItem.startTime = buildTimeWithDelay(step.start.expectedTime, step.start.scheduledTime, view.context)
            } else {
                intermediateStepListItem.startText = null
                intermediateStepListItem.startTime = null
            }
            if (lastStep) {
                intermediateStepListItem.endText = step.end.name
                intermediateStepListItem.endTime = buildTimeWithDelay(step.end.expectedTime, step.end.scheduledTime, view.context)
            } else {
                intermediateStepListItem.endText = null
                intermediateStepListItem.endTime = null
            }
        }
    }

    /**
     * Binds waiting steps with an icon and the scheduled wait length; start and end labels are
     * left untouched.
     */
    inner class TransitWaitDetailViewHolder(val view: View) : TripDetailViewHolder(view) {
        override fun bind(step: Step, firstStep: Boolean, lastStep: Boolean) {
            val intermediateStepListItem = view.findViewById<ThemeIntermediateStep>(R.id.step)
            intermediateStepListItem.setOnClickListener {
                highlightedStepRelay.accept(step)
            }
            intermediateStepListItem.icon = intermediateStepListItem.context.getDrawableCompat(R.drawable.publictransport_ic_wait)
            intermediateStepListItem.description = intermediateStepListItem.context.getString(R.string.search_connection_show_label_detail_wait, step.start.scheduledTime.minutesBetweenDates(step.end.scheduledTime))
        }
    }

    /**
     * Binds interchange steps using the step's own message as text and the delegate's icon, which
     * becomes null when the delegate returns no resource.
     */
    inner class TransitInterchangeDetailViewHolder(val view: View) : TripDetailViewHolder(view) {
        override fun bind(step: Step, firstStep: Boolean, lastStep: Boolean) {
            val intermediateStepListItem = view.findViewById<ThemeIntermediateStep>(R.id.step)

            intermediateStepListItem.setOnClickListener {
                highlightedStepRelay.accept(step)
            }
            intermediateStepListItem.icon = drawableDelegate.getStepDrawableRes(step.type, step.vehicleType, step.mode)?.let { view.context.getDrawableCompat(it) }
            intermediateStepListItem.description = step.message
        }
    }

    /**
     * Types match getItemViewType; walk, wait and interchange share one layout and differ only in
     * their holder. Any other type throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
            when (viewType) {
                0 -> TransitHeaderDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publictransport_trip_detail_list_header, parent, false))
                1 -> TransitTripDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publictransport_trip_detail_main, parent, false))
                2 -> TransitWalkDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publictransport_trip_detail_intermediate_step, parent, false))
                3 -> TransitWaitDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publictransport_trip_detail_intermediate_step, parent, false))
                4 -> TransitInterchangeDetailViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.publictransport_trip_detail_intermediate_step, parent, false))
                else -> throw IllegalArgumentException("Unknown itemView type $viewType")
            }

    // Position 0 is the trip header; every following position maps to trip.steps[position - 1].
    override fun getItemViewType(position: Int): Int =
            when (position) {
                0 -> 0
                else -> when {
                    // The match ignores case, so "walk" also gives 2; any type not listed,
                    // including regular transit, gives 1.
                    trip.steps[position - 1].type.equals("WALK", true) -> 2
                    trip.steps[position - 1].type.equals("WAIT", true) -> 3
                    trip.steps[position - 1].type.equals("INTERCHANGE", true) -> 4
                    else -> 1
                }
            }

    /**
     * The extra item is the header, so an empty step list still shows one row.
     */
    override fun getItemCount(): Int = trip.steps.size + 1

    /**
     * Step holders get trip.steps[position - 1]; with three steps, position 1 is flagged first and
     * position 3 last.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder) {
            is TripDetailViewHolder -> holder.bind(trip.steps[position - 1], (position == 1), (position == trip.steps.size))
            is TransitHeaderDetailViewHolder -> {
                val panel = holder.view.findViewById<ThemeMspPanelPrimary>(R.id.primaryPanel)
                val additionalMessage = holder.view.findViewById<ThemeBaselineGridTextView>(R.id.additionalMessage)

                val context = panel.context
                panel.icon = drawableDelegate.getDrawable(R.drawable.msp_ic_public_transport)
                panel.title = trip.durationText

                // The button is wired only for non-local trips whose fare has an initialVmState or
                // a deeplink.
                if (!isLocalTrip && (trip.fare?.initialVmState != null || trip.fare?.deeplink != null)) {
                    // The condition above already shows fare is non-null; this just holds it in a
                    // local value.
                    val fare = trip.fare ?: throw IllegalArgumentException("Required value was null.")
                    val price = fare.price
                    // A ready-made price text wins; otherwise the amount is formatted with the
                    // currency's symbol. Currency.getInstance throws IllegalArgumentException for
                    // a code it doesn't know.
                    panel.buttonLabel = price.text ?: paySdk.formatAmountToString(price.value, Currency.getInstance(price.currency).symbol)
                    panel.primaryButton.setOnClickListener {
                        purchaseTicketStepRelay.accept(fare)
                    }
                    // With a deeplink, the price label is replaced by an open-deeplink title and
                    // icon, but the tap still emits the same fare.
                    if (fare.deeplink != null) {
                        panel.buttonLabel = context.getString(R.string.publictransport_connectionmaster_open_deeplink_title)
                        panel.buttonRightIcon = context.getDrawableCompat(R.drawable.publictransport_ic_deeplink)
                    }
                }

                // Local trips show the message that no realtime data is available.
                if (isLocalTrip) {
                    additionalMessage.visibility = View.VISIBLE
                    additionalMessage.setText(context.getString(R.string.publictransport_tripdetail_show_label_no_realtimedata))
                }
            }
        }
    }

    /**
     * Common base for the four step holders, letting onBindViewHolder send every step through one
     * type check.
     */
    abstract class TripDetailViewHolder(itemView: View) : ViewHolder(itemView) {
        abstract fun bind(step: Step, firstStep: Boolean, lastStep: Boolean)
    }
}
