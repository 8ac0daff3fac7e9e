/*
 * Reports the map's visible region as a bounding box. West and south come from the southwest
 * corner and east and north from the northeast corner, each corner first passed through fromReal.
 */
package com.cynenix.mapabstraction.google

import com.google.android.gms.maps.GoogleMap
import com.cynenix.mapabstraction.BoundingBox

class ProjectionImpl(private val map: GoogleMap) : com.cynenix.mapabstraction.Projection {

  override fun getBoundingBox(): BoundingBox {
    val latLngBounds = map.projection.visibleRegion.latLngBounds
    val northEast = latLngBounds.northeast.fromReal()
    val southWest = latLngBounds.southwest.fromReal()
    return BoundingBox(
        west = southWest.longitude,
        south = southWest.latitude,
        east = northEast.longitude,
        north = northEast.latitude)
  }
}
