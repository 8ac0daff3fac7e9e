/*
 * Base row model: id drives diffing, and itemViewType selects the holder.
 */
package com.cynenix.publictransport.screens.stationmonitor

open class StationMonitorAdapterModel(
    val id: Int,
    departuresStaleState: StationMonitorViewModel.DeparturesStaleState,
    val itemViewType: Int
)
