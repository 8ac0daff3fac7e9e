/*
 * Holds a walk-step row; VehicleAdapter looks up its child views directly.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class WalkStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
