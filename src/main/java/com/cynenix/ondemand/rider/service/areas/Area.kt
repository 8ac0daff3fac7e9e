/*
 * Holds one area as an id string paired with its GeoJSON polygon.
 */
package com.cynenix.ondemand.rider.service.areas

import com.cynenix.geojson.Polygon
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Area(
        val id: String,
        val geo: Polygon
)
