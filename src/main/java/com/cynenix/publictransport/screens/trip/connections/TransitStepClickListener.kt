/*
 * Handles clicks on a transit step row. It marks the row's grandparent view as pressed only while
 * the trip callback runs, then clears it.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.view.View
import android.view.ViewGroup

import com.cynenix.publictransport.screens.trip.Trip

internal class TransitStepClickListener(
    private val holder: TransitStepViewHolder,
    private val listener: OnTripListener,
    private val trip: Trip
) : View.OnClickListener {
    override fun onClick(view: View?) {
        // The item view must be attached inside a parent whose own parent is a ViewGroup, or this
        // line throws.
        val group = holder.itemView.parent.parent as ViewGroup
        group.isPressed = true

        listener.onTripClicked(trip)
        
        group.isPressed = false
    }
}
