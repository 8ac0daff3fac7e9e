package com.cynenix.geojson

import android.location.Location

/**
 * A GeoJSON position: longitude first, then latitude.
 */
fun positionOf(longitude: Double, latitude: Double): List<Double> = listOf(longitude, latitude)

val List<Double>.longitude: Double
    get() = this[0]

val List<Double>.latitude: Double
    get() = this[1]

/**
 * Great-circle distance between two positions in metres.
 */
fun List<Double>.distanceTo(other: List<Double>): Double {
    val results = FloatArray(1)
    Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results)
    return results[0].toDouble()
}

fun List<Feature>.toFeatureCollection(bbox: List<Double>? = null): FeatureCollection =
    FeatureCollection(this, bbox)

/**
 * A copy of the feature whose properties are its own with the block's changes on top.
 */
fun Feature.withProperties(block: JsonObjectBuilder.() -> Unit): Feature = Feature(
    geometry,
    id,
    (properties?.let(::JsonObjectBuilder) ?: JsonObjectBuilder()).apply(block).build(),
    bbox
)

/**
 * A feature of this geometry with the given id and the properties the block builds.
 */
fun Geometry.withProperties(id: String? = null, block: JsonObjectBuilder.() -> Unit): Feature =
    Feature(id, this, block)
