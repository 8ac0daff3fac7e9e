/*
 * Holds a list row whose bind ignores the model, so the row keeps whatever its inflated view
 * shows.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.view.View

class FilteredEmptyStateViewHolder(itemView: View) : StationMonitorViewHolder(itemView) {

    override fun bind(stationMonitorAdapterModel: StationMonitorAdapterModel) {
    }
}
