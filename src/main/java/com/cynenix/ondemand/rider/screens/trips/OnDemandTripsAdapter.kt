/*
 * Shows a list of trips, where each row holds its own horizontal list of the trip's steps. Each
 * view holder gets its own OnDemandVehicleAdapter when it is created, and every bind submits that
 * trip's steps to it. A bind fills three texts: a countdown to departure, the price on the buy
 * button, and the start–end time range. Clicks on the row and on the buy button go to
 * TripItemClickAction objects built with 0 and 1. Clicks on a nested step call clickListener with
 * the trip at the holder's current position.
 */
package com.cynenix.ondemand.rider.screens.trips

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.StepMode
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.views.NoLastDividerItemDecoration
import com.cynenix.utils.format
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.setClickListenerOnce
import unnamed.TripItemClickAction
import java.text.NumberFormat
import kotlinx.android.synthetic.main.ondemand_rider_listitem_trip.view.*
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

class OnDemandTripsAdapter :
    ListAdapter<Trip, OnDemandTripsAdapter.TripViewHolder>(DIFF) {

    /**
     * Called by the nested step adapter's click handler with the trip and its current adapter
     * position; while null, those clicks are ignored.
     */
    var clickListener: ((Trip, Int) -> Unit)? = null
    var priceClickListener: ((Trip, Int) -> Unit)? = null

    /**
     * Keeps the nested step adapter so that each bind can refill it instead of building a new one.
     */
    inner class TripViewHolder(view: View, val adapter: OnDemandVehicleAdapter) :
        RecyclerView.ViewHolder(view)

    override fun onBindViewHolder(holder: TripViewHolder, position: Int) {
        val trip = getItem(position)
        val item = holder.itemView
        val context = item.context
        holder.adapter.submitList(trip.steps)

        // Departure countdown refers to the first step that is neither walking nor an interchange
        trip.steps.firstOrNull {
            // Pair.toList() gives [WALK, INTERCHANGE], so for steps WALK, BUS, WALK the countdown
            // uses the BUS step's departure time.
            !(StepMode.WALK to StepMode.INTERCHANGE).toList().contains(it.stepMode)
        }?.departureTime?.also { departureTime ->
            val timeUntilDeparture = Duration.between(Instant.now(), departureTime)
            val departureTimeString = timeUntilDeparture.format(context)
            // Visibility is set in both branches because recycled rows still carry the previous
            // trip's state.
            item.listItemConnectionDurationText.text = context.getString(
                R.string.ondemand_rider_connectionmaster_departure_time, departureTimeString
            )
            item.listItemConnectionDurationText.visibility = View.VISIBLE
        } ?: run { item.listItemConnectionDurationText.visibility = View.GONE }

        /**
         * The number style follows the default locale, while the currency comes from the trip's
         * price.
         */
        NumberFormat.getCurrencyInstance().also { format ->
            format.currency = trip.price.currency
            val price = format.format(trip.price.grossValue)
            item.listItemConnectionBuyButton.text = price
        }

        item.listItemConnectionTimeText.text =
            with(trip.steps) {
                StringBuilder().apply {
                    // Needs a non-empty step list, a departure time on the first step and an
                    // arrival time on the last; otherwise first() or !! throws.
                    val startTime = this@with.first().departureTime!!
                    val endTime = this@with.last().arrivalTime!!

                    // Only the day-of-year numbers are compared, in the device zone; for example,
                    // 23:30 to 00:40 the next day gives true.
                    val daysDifferent =
                        ZonedDateTime.ofInstant(endTime, ZoneId.systemDefault()).dayOfYear !=
                            ZonedDateTime.ofInstant(startTime, ZoneId.systemDefault()).dayOfYear

                    // Across days the text reads "date time - date time"; on the same day it reads
                    // just "time - time".
                    if (daysDifferent) {
                        append("${DateUtils.formatDateTime(context, startTime.toEpochMilli(),
                        DateUtils.FORMAT_SHOW_DATE)} ${DateUtils.formatDateTime(context,
                            startTime.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME)} - ${DateUtils
                            .formatDateTime(context, endTime.toEpochMilli(),
                                DateUtils.FORMAT_SHOW_DATE)} ${DateUtils.formatDateTime(context,
                            endTime.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME)}")
                    } else {
                        append("${DateUtils.formatDateTime(context, startTime.toEpochMilli(),
                            DateUtils.FORMAT_SHOW_TIME)} - ${DateUtils.formatDateTime(context,
                                endTime.toEpochMilli(), DateUtils.FORMAT_SHOW_TIME)}")
                    }
                }.toString()
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TripViewHolder {

        val context = parent.context
        // Each holder gets its own adapter, which is passed to the holder below and refilled on
        // every bind.
        val vehicleAdapter = OnDemandVehicleAdapter()

        val view = LayoutInflater.from(context).inflate(R.layout.ondemand_rider_listitem_trip,
            parent, false)

        (view.listItemConnectionStepRecyclerView as RecyclerView).let { recycleView ->
            recycleView.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            // Turning off change animations makes submitList updates rebind rows in place without
            // a crossfade.
            recycleView.itemAnimator = DefaultItemAnimator().also {
                it.supportsChangeAnimations = false
            }
            recycleView.adapter = vehicleAdapter
            val dividerDrawable =
                context.getDrawableCompat(R.drawable.ondemand_rider_ic_cm_step_divider)
            recycleView.addItemDecoration(
                NoLastDividerItemDecoration(
                    context,
                    dividerDrawable))
        }

        return TripViewHolder(view, vehicleAdapter).also {
            view.setClickListenerOnce(TripItemClickAction(0, this, it))
            // The position is read when the click happens; NO_POSITION, such as during a removal,
            // drops the click.
            vehicleAdapter.clickListener = { _ ->
                it.adapterPosition.takeIf { p -> p != RecyclerView.NO_POSITION }
                    ?.let { p -> clickListener?.invoke(getItem(p), p) }
            }

            view.listItemConnectionBuyButton.setClickListenerOnce(TripItemClickAction(1, this, it))
        }
    }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<Trip>() {
            // Trips count as the same row when their uuid matches; the contents must be equal for
            // the row to skip rebinding.
            override fun areItemsTheSame(oldItem: Trip, newItem: Trip) = oldItem.uuid == newItem.uuid

            override fun areContentsTheSame(oldItem: Trip, newItem: Trip) = oldItem == newItem
        }
    }
}
