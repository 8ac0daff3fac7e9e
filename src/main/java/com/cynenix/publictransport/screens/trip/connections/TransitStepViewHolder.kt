/*
 * Plain RecyclerView holder for a transit step row view.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.view.View

import androidx.recyclerview.widget.RecyclerView

class TransitStepViewHolder(view: View) : RecyclerView.ViewHolder(view)
