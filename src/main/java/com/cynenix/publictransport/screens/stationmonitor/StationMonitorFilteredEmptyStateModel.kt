/*
 * Empty-state row of view type 2, whose id hashes the stale state together with 2.
 */
package com.cynenix.publictransport.screens.stationmonitor

import java.util.Objects

data class StationMonitorFilteredEmptyStateModel(
    var departuresStaleState: StationMonitorViewModel.DeparturesStaleState
) : StationMonitorAdapterModel(Objects.hash(departuresStaleState, 2), departuresStaleState, 2)
