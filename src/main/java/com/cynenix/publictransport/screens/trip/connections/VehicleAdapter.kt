/*
 * Binds a list of trip steps to RecyclerView rows, using a walk layout for steps whose type is
 * WALK and a transit layout for all other steps. getItemViewType picks the view type,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills the
 * holder from the step at that position. Tapping any row reports the whole trip to the listener,
 * not the single step.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.minutesBetweenDates
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.trip.Step
import com.cynenix.publictransport.screens.trip.Trip
import com.cynenix.theme.widget.ThemeLinePill

import timber.log.Timber

class VehicleAdapter(
    private val steps: List<Step>,
    private val listener: OnTripListener,
    private val trip: Trip,
    private val drawableDelegate: DrawableDelegate
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = steps.size

    /**
     * Matching ignores case, so "walk" and "Walk" both give TYPE_WALK; any other type string, such
     * as "BUS", gives TYPE_VEHICLE.
     */
    override fun getItemViewType(position: Int): Int {
        return if (steps[position].type.equals("WALK", ignoreCase = true)) TYPE_WALK else TYPE_VEHICLE
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val step = steps[position]
        when (viewHolder) {
            is WalkStepViewHolder -> viewHolder.run {
                // The row's grandparent view is marked as pressed only while the callback runs and
                // is cleared right after, so the listener runs while that container reports a
                // pressed state.
                itemView.setOnClickListener {
                    (itemView.parent.parent as ViewGroup).run {
                        isPressed = true
                        listener.onTripClicked(trip)
                        isPressed = false
                    }
                }
                // The first step has no divider above it; every later row shows one.
                itemView.findViewById<ImageView>(R.id.listItemStepDivider)
                    .setVisibility(if (position != 0) View.VISIBLE else View.GONE)
                // Shows the result of minutesBetweenDates for the step's scheduled start and end
                // times.
                itemView.findViewById<TextView>(R.id.listItemStepWalkText)
                    .setText(minutesBetweenDates(step.start.scheduledTime, step.end.scheduledTime).toString())
            }
            is TransitStepViewHolder -> viewHolder.run {
                itemView.setOnClickListener {
                    (itemView.parent.parent as ViewGroup).run {
                        isPressed = true
                        listener.onTripClicked(trip)
                        isPressed = false
                    }
                }
                itemView.findViewById<ImageView>(R.id.listItemStepDivider)
                    .setVisibility(if (position != 0) View.VISIBLE else View.GONE)
                itemView.findViewById<ThemeLinePill>(R.id.listItemStepWalkVehicleText).let {
                    it.title = step.name
                }
                // A null or unparsable color string makes parseColor throw, and the error is only
                // logged. If the background parses but the foreground does not, the fill color is
                // set and the text color stays as it was.
                try {
                    itemView.findViewById<ThemeLinePill>(R.id.listItemStepWalkVehicleText)
                        .fillColor = android.graphics.Color.parseColor(step.color?.background)
                    itemView.findViewById<ThemeLinePill>(R.id.listItemStepWalkVehicleText)
                        .textColor = android.graphics.Color.parseColor(step.color?.foreground)
                } catch (e: Exception) {
                    Timber.e(e)
                }
                // Only the first element of the pair returned for the vehicle type is used as the
                // image resource.
                itemView.findViewById<ImageView>(R.id.listItemStepVehicleImage)
                    .setImageResource(drawableDelegate.getVehicleTypeDrawableRes(step.vehicleType).first)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_WALK gets the transit layout and holder, which matches
        // getItemViewType.
        return if (viewType == TYPE_WALK) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.publictransport_listitem_step_walk, parent, false)
            WalkStepViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.publictransport_listitem_step_transit, parent, false)
            TransitStepViewHolder(view)
        }
    }

    companion object {
        const val TYPE_VEHICLE = 0
        const val TYPE_WALK = 1
    }
}
