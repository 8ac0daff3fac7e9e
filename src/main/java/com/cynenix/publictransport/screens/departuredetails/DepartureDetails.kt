/*
 * Holds a departure's journey list with its GeoJSON feature collection, parsed through a
 * Moshi-generated adapter.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.geojson.FeatureCollection
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DepartureDetails(
    val journey: List<Journey>,
    val geojson: FeatureCollection
)
