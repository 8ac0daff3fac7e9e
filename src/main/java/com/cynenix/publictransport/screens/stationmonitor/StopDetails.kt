package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.geojson.FeatureCollection
import com.squareup.moshi.JsonClass

/**
 * initialVmStates and geojson may be absent or null; every other field is required in JSON.
 */
@JsonClass(generateAdapter = true)
data class StopDetails(
    val id: String,
    val provider: String,
    val name: String,
    val availableLines: List<Line>,
    val departures: List<Departure>,
    val location: List<Double>,
    val initialVmStates: List<VendingMachineInit>?,
    val geojson: FeatureCollection?
)
