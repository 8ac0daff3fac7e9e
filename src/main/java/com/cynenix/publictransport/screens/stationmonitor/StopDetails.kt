package com.cynenix.publictransport.screens.stationmonitor

import android.graphics.Color
import com.cynenix.geojson.FeatureCollection
import com.cynenix.publictransport.models.PublicTransportPoint
import com.cynenix.publictransport.models.PublicTransportProviderData
import com.cynenix.search.model.Location
import com.squareup.moshi.JsonClass
import com.squareup.moshi.Moshi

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

internal val moshi: Moshi by lazy {
    Moshi.Builder()
        .build()
}

fun Map<String, Any?>.asJson() = moshi.adapter<Map<*, *>>(Map::class.java).toJson(this)

// todo change colors to color int so we don't need to do parse.
fun String.asInt() = Color.parseColor(this)

/**
 * The id joins the name with the color's hash. parseColor throws IllegalArgumentException for
 * unparsable color strings.
 */
fun Line.toThemeLine() = com.cynenix.theme.model.Line(
    "$name${color.hashCode()}",
    name,
    color.border.asInt(),
    color.background.asInt(),
    color.foreground.asInt()
)

/**
 * The stop as a map point: location is [longitude, latitude], and its vehicle types are those of
 * the lines that serve it.
 */
fun StopDetails.toPoint() = PublicTransportPoint(
    provider,
    id,
    name,
    Location(location[1], location[0]),
    "stop",
    PublicTransportProviderData(id, name, availableLines.map { it.vehicleType }.distinct()),
    null,
    null
)
