/*
 * Turns the bounding box in a pair into a circular search area, ignoring the first value: the
 * center comes from the box center and the radius is the northeast corner's distance to it.
 */
package com.cynenix.utils

import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.search.map.MapArea
import com.cynenix.search.model.Location

import io.reactivex.functions.Function

import kotlin.Pair

object `MapSearchableUtilsKt$toMapArea$2` : Function<Pair<Any, BoundingBox>, MapArea> {
  override fun apply(value: Pair<Any, BoundingBox>): MapArea {
    val area = value.second
    val areaCenter = area.center
    val centerLocation = Location(areaCenter.latitude, areaCenter.longitude)
    return MapArea(centerLocation, area.northEast.distanceTo(area.center).toDouble())
  }
}
