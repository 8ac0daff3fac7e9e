package com.cynenix.publictransport.screens.stationmonitor

import java.util.Objects

/**
 * The id hashes scheduled time, line and headsign only, so a status change keeps the same id; any
 * non-ACTIVE status gives view type 1.
 */
data class StationMonitorItemModel(
    val departure: Departure,
    var departuresStaleState: StationMonitorViewModel.DeparturesStaleState
) : StationMonitorAdapterModel(
    id = Objects.hash(departure.scheduledTime, departure.line, departure.headsign),
    departuresStaleState = departuresStaleState,
    itemViewType = if (departure.status != DepartureStatus.ACTIVE) 1 else 0
)
