/*
 * Runs a walk's path through decodePolyLines to get positions, then wraps them in a line feature
 * with a bounding box built from the same positions, and returns that feature paired with the
 * walk.
 */
package com.cynenix.utils

import com.cynenix.geojson.Feature
import com.cynenix.geojson.LineString
import com.cynenix.geojson.positionOf
import com.cynenix.search.model.Walk

import io.reactivex.functions.Function

import kotlin.Pair

object `MapSearchableUtilsKt$walkingPathFeatureMaybe$4` : Function<Walk, Pair<Walk, Feature>> {
  override fun apply(t: Walk): Pair<Walk, Feature> {
    // Decoded pairs are swapped so positions take the second value first
    val coordinatesList = decodePolyLines(t.path) { latitude, longitude ->
      positionOf(longitude.toDouble(), latitude.toDouble())
    }
    // The id is the constant "walk_to_point", so every walk yields a feature with the same id.
    return Pair(t, Feature(
        id = "walk_to_point",
        geometry = LineString(coordinatesList, null),
        bbox = boundingBoxOf(coordinatesList)))
  }
}
