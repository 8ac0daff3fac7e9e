/*
 * Renders a trip's steps as a RecyclerView list, giving each step subtype (transit, walk, shuttle,
 * interchange, unknown) its own row layout. getItemViewType maps a step to a view type number,
 * onCreateViewHolder inflates the matching layout and wraps it in a typed holder, and
 * onBindViewHolder fills that layout from the step. The step subtype and the holder type must
 * agree at bind time. Taps on a row report the step at that row's current position through
 * clickListener, and list updates are diffed by step uuid.
 */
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

import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.UnknownStep
import com.cynenix.ondemand.rider.service.trips.VehicleType
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.theme.widget.ThemeLinePill
import com.cynenix.utils.setClickListenerOnce

import org.threeten.bp.Duration

/**
 * Submitting a new list with submitList diffs it against the old one using DIFF, so only changed
 * rows are rebound.
 */
class OnDemandVehicleAdapter :
    ListAdapter<Step, RecyclerView.ViewHolder>(
        DIFF
    ) {

    /**
     * Read at tap time rather than when a holder is created, so it can be set or replaced after
     * rows exist. While it is null, taps do nothing.
     */
    var clickListener: ((Step) -> Unit)? = null

    /**
     * The holder classes hold no fields. Their type alone records which layout was inflated, so
     * onBindViewHolder can check it against the step.
     */
    class TransitStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class WalkStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class ShuttleStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class InterchangeStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
    class UnknownStepViewHolder(view: View) : RecyclerView.ViewHolder(view)

    // View types correspond to the layouts chosen in onCreateViewHolder.
    override fun getItemViewType(position: Int): Int {
        /**
         * Each number must match a branch in onCreateViewHolder, or creating the holder throws. A
         * step of any other subtype gets the unknown step's view type, whose binding then throws.
         */
        return when (getItem(position)) {
            is TransitStep -> 0
            is WalkStep -> 1
            is ShuttleStep -> 2
            is InterchangeStep -> 3
            else -> 4
        }
    }

    /**
     * Each branch needs both the step subtype and the holder type to match. Any other pairing
     * reaches the final throw.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val step = getItem(position)
        if (step is TransitStep && holder is TransitStepViewHolder) {
            // Falls back to the long name when the line has no short name.
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .title = step.line.shortName ?: step.line.longName

            // A missing background colour becomes black and a missing foreground colour becomes
            // white, so the pill text stays readable.
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .fillColor = step.line.backgroundColor ?: Color.BLACK

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .textColor = step.line.foregroundColor ?: Color.WHITE

            val resId = when (step.line.vehicleType) {
                VehicleType.SUBWAY -> R.drawable.ondemand_rider_ic_cm_subway
                VehicleType.URBAN_RAIL -> R.drawable.ondemand_rider_ic_cm_urbanrail
                // The heavy-rail types share one icon. Any type not listed here, including new
                // ones, gets the hub icon.
                VehicleType.REGIONAL_RAIL,
                VehicleType.RAIL -> R.drawable.ondemand_rider_ic_logo_sbahn
                VehicleType.BUS -> R.drawable.ondemand_rider_ic_cm_bus
                VehicleType.TRAM -> R.drawable.ondemand_rider_ic_cm_tram
                else -> R.drawable.ondemand_rider_ic_cm_hub
            }

            // The drawable is loaded through AppCompatResources with the row's own context, so it
            // resolves against that view's theme.
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .providerIconDrawable =
                    AppCompatResources.getDrawable(
                        holder.itemView.context,
                        resId
                    )
        } else if (step is WalkStep && holder is WalkStepViewHolder) {
            // Shows whole minutes, truncated toward zero: 4 min 59 s between departure and arrival
            // displays "4". An arrival before the departure gives a negative number.
            holder.itemView
                .findViewById<TextView>(R.id.listItemStepWalkText)
                .text = Duration.between(step.departureTime, step.arrivalTime).toMinutes().toString()
        } else if (step is ShuttleStep && holder is ShuttleStepViewHolder) {
            // Shuttle pills always use the long name and get no provider icon. The provider
            // background is given the same colour as the fill.
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .title = step.line.longName

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .fillColor = step.line.backgroundColor ?: Color.BLACK

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .providerBackgroundColor = step.line.backgroundColor ?: Color.BLACK

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .textColor = step.line.foregroundColor ?: Color.WHITE
        } else if (step is InterchangeStep && holder is InterchangeStepViewHolder) {
            // Computed in the same way as the walk row: whole minutes, truncated.
            holder.itemView
                .findViewById<TextView>(R.id.listItemInterchangeText)
                .text = Duration.between(
                step.departureTime,
                step.arrivalTime
            ).toMinutes().toString()
        } else if (step is UnknownStep && holder is UnknownStepViewHolder) {
            // The step's mode string is used as the title. Its colours are fixed, because there is
            // no line data to take them from.
            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .title = step.mode

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .setBackgroundColor(Color.BLACK)

            holder.itemView
                .findViewById<ThemeLinePill>(R.id.ondemandRiderTransitPillView)
                .textColor = Color.WHITE
        } else {
            // Reached when a step does not match its holder, for example a step of a subtype that
            // getItemViewType sent to view type 4 but that is not an UnknownStep.
            throw IllegalArgumentException("Step and holder are not matching!")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The parent's context is used so the inflated rows take the RecyclerView's theme.
        val inflater = LayoutInflater.from(parent.context)

        val holder = when (viewType) {
            0 -> {
                // Rows are inflated with attachToRoot false, because RecyclerView adds the row
                // view to itself later.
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
                // Only the five numbers returned by getItemViewType are accepted.
                throw IllegalArgumentException("View type is not supported!")
            }
        }

        // The listener is attached once per holder at creation, not on every bind, so a recycled
        // holder keeps the same listener.
        holder.itemView.setClickListenerOnce {
            // The position is read when the tap happens, so the listener reports the step the row
            // shows now.
            val position = holder.adapterPosition
            // NO_POSITION means the row has no current adapter position, for example while it is
            // being removed. Calling getItem with it would fail.
            if (position != RecyclerView.NO_POSITION) clickListener?.invoke(getItem(position))
        }

        return holder
    }

    companion object {
        /**
         * Two steps count as the same row when their uuids match. A row with a matching uuid but
         * unequal content is rebound in place rather than removed and re-inserted.
         */
        val DIFF = object : DiffUtil.ItemCallback<Step>() {
            override fun areItemsTheSame(oldItem: Step, newItem: Step): Boolean {
                return oldItem.uuid == newItem.uuid
            }

            override fun areContentsTheSame(oldItem: Step, newItem: Step): Boolean {
                // Uses the steps' equals, so the result depends on how each Step subtype defines
                // equality.
                return oldItem == newItem
            }
        }
    }
}
