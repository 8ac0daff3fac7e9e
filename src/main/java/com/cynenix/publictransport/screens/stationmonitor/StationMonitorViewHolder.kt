/*
 * Base for station monitor list rows: each subclass fills its view from one
 * StationMonitorAdapterModel.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class StationMonitorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(stationMonitorAdapterModel: StationMonitorAdapterModel)
}
