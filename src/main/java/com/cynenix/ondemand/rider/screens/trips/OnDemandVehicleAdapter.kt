package com.cynenix.ondemand.rider.screens.trips

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.Transaction
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.UnknownStep
import com.cynenix.ondemand.rider.service.trips.VehicleType
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.theme.widget.ThemeLinePill

import org.threeten.bp.Duration

class OnDemandVehicleAdapter :
    ListAdapter<Step, RecyclerView.ViewHolder>(
        DIFF
    ) {

    var clickListener: ((Step) -> Unit)? = null

    class TransitStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class WalkStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ShuttleStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class InterchangeStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class UnknownStepViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // View types correspond to the layouts chosen in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        /**
         * The when has no else branch, so a new Step subtype will not compile until it gets a view
         * type here. Each number must match a branch in onCreateViewHolder, or creating the holder
         * throws.
         */
        return when (getItem(position)) {
            is TransitStep -> 0
            is WalkStep -> 1
            is ShuttleStep -> 2
            is InterchangeStep -> 3
            is UnknownStep -> 4
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val step = getItem(position)
        // Both the step and the holder are type-checked, because a holder is only ever created for
        // the view type of its step. If the two disagree, the final branch throws rather than
        // leaving the row partly bound.
        if (step is TransitStep && holder is TransitStepViewHolder) {
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setTitle(step.line.shortName ?: step.line.longName)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setFillColor(step.line.backgroundColor ?: Color.BLACK)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setTextColor(step.line.foregroundColor ?: Color.WHITE)

            val resId = when (step.line.vehicleType) {
                VehicleType.SUBWAY -> R.drawable.ondemand_rider_ic_cm_subway
                VehicleType.URBAN_RAIL -> R.drawable.ondemand_rider_ic_cm_urbanrail
                // All four heavy-rail types share one icon. Any type not listed here, including
                // new ones, gets the hub icon.
                VehicleType.SUBURBAN_RAIL,
                VehicleType.RAIL,
                VehicleType.MONORAIL,
                VehicleType.RAIL_WAY_CAR -> R.drawable.ondemand_rider_ic_logo_sbahn
                VehicleType.BUS -> R.drawable.ondemand_rider_ic_cm_bus
                VehicleType.TRAM -> R.drawable.ondemand_rider_ic_cm_tram
                else -> R.drawable.ondemand_rider_ic_cm_hub
            }

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setProviderIconDrawable(
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        resId
                    )
                )
        } else if (step is WalkStep && holder is WalkStepViewHolder) {
            // toMinutes truncates, so a departure at 10:00:00 and an arrival at 10:04:50 show "4".
            // A walk shorter than a minute shows "0".
            holder.itemView
                .findViewById<TextView>(R.id.listItemStepWalkText)
                .text = Duration.between(step.departureTime, step.arrivalTime).toMinutes().toString()
        } else if (step is ShuttleStep && holder is ShuttleStepViewHolder) {
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setTitle(step.line.longName)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setFillColor(step.line.backgroundColor ?: Color.BLACK)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setProviderBackgroundColor(step.line.backgroundColor ?: Color.BLACK)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setTextColor(step.line.foregroundColor ?: Color.WHITE)
        } else if (step is InterchangeStep && holder is InterchangeStepViewHolder) {
            holder.itemView
                .findViewById<TextView>(R.id.listItemInterchangeText)
                .text = Duration.between(
                step.departureTime,
                step.arrivalTime
            ).toMinutes().toString()
        } else if (step is UnknownStep && holder is UnknownStepViewHolder) {
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setTitle(step.mode)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setBackgroundColor(Color.BLACK)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setTextColor(Color.WHITE)
        } else {
            throw IllegalArgumentException("Step and holder are not matching!")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)

        val holder = when (viewType) {
            0 -> {
                TransitStepViewHolder(
                    inflater.inflate(
                        R.layout.ondemand_rider_listitem_step_transit,
                        parent,
                        false
                    )
                )
            }

            1 -> {
                WalkStepViewHolder(
                    inflater.inflate(
                        R.layout.ondemand_rider_listitem_step_walk,
                        parent,
                        false
                    )
                )
            }

            2 -> {
                ShuttleStepViewHolder(
                    inflater.inflate(
                        R.layout.ondemand_rider_listitem_step_shuttle,
                        parent,
                        false
                    )
                )
            }

            3 -> {
                InterchangeStepViewHolder(
                    inflater.inflate(
                        R.layout.ondemand_rider_listitem_step_interchange,
                        parent,
                        false
                    )
                )
            }

            4 -> {
                UnknownStepViewHolder(
                    inflater.inflate(
                        R.layout.ondemand_rider_listitem_step_unknown,
                        parent,
                        false
                    )
                )
            }

            else -> {
                // Only the five view types returned by getItemViewType are expected here.
                throw IllegalArgumentException("View type is not supported!")
            }
        }

        // The listener is attached once, when the holder is created, not on every bind. It looks
        // up the item from the holder's position at click time, so a recycled holder reports the
        // step it currently shows. When clickListener is null, clicks do nothing.
        Transaction.setClickListenerOnce(holder.itemView) {
            clickListener?.invoke(getItem(holder.adapterPosition))
        }

        return holder
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Step>() {
            override fun areItemsTheSame(oldItem: Step, newItem: Step): Boolean {
                // Rows are matched by uuid, so a step whose other fields change is redrawn in
                // place rather than removed and inserted.
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: Step, newItem: Step): Boolean {
                // Content equality decides whether a matched row needs rebinding.
                return oldItem == newItem
            }
        }
    }
}
