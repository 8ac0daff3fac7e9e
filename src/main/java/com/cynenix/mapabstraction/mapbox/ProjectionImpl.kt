/*
 * Turns the visible screen area of a possibly rotated Mapbox map into a geographic bounding box.
 * The screen centre and the four corners are projected to coordinates. Each corner's bearing from
 * the centre decides which longitude edge it competes for, and the corner latitudes give the north
 * and south limits. The edges are wrapped in Mapbox bounds, then copied into the shared
 * BoundingBox type.
 */
package com.cynenix.mapabstraction.mapbox

import android.graphics.PointF
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.geometry.VisibleRegion
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Projection as MapboxProjection
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.Projection
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin

class ProjectionImpl(private val map: MapboxMap) : Projection {
  private val realProjection: MapboxProjection

  /**
   * The projection is fetched once at construction and reused for every call.
   */
  init {
    realProjection = map.getProjection()
  }

  override fun getBoundingBox(): BoundingBox {
    val width = map.width
    val height = map.height

    // This is the screen centre, at half the width and half the height; for example, a 1080×1920
    // map gives (540, 960).
    val cornerFarRight = PointF((width.toFloat() - 0f) / 2 + 0f, (height.toFloat() - 0f) / 2 + 0f)
    val center = realProjection.fromScreenLocation(cornerFarRight)
    val cornerTopLeft = PointF(0f, 0f)
    val topLeft = realProjection.fromScreenLocation(cornerTopLeft)
    val cornerTopRight = PointF(width.toFloat(), 0f)
    val topRight = realProjection.fromScreenLocation(cornerTopRight)
    val cornerBottomRight = PointF(width.toFloat(), height.toFloat())
    val bottomRight = realProjection.fromScreenLocation(cornerBottomRight)
    val cornerBottomLeft = PointF(0f, height.toFloat())
    val bottomLeft = realProjection.fromScreenLocation(cornerBottomLeft)

    // The algorithm will find the longitude edges handling the rotation of the map and return the smallest bounding box.

    var latTop = -90.0
    var latBottom = 90.0
    var brng_N = 0.0
    var brng_S = 0.0
    var lngEastEdge = 0.0
    var lngWestEdge = 0.0

    val pointsList = arrayListOf(topRight, bottomRight, bottomLeft, topLeft)

    for (point in pointsList) {

      val λ1 = Math.toRadians(center.longitude)
      val λ2 = Math.toRadians(point.longitude)
      val φA = Math.toRadians(center.latitude)
      val φB = Math.toRadians(point.latitude)

      val Δλ = λ2 - λ1
      val y = sin(Δλ) * cos(φB)
      val x = cos(φA) * sin(φB) - sin(φA) * cos(φB) * cos(Δλ)
      // Initial great-circle bearing from the centre to the corner, in degrees within (-180, 180].
      // A non-negative value puts the corner on the east side, from due north clockwise to due
      // south.
      val bearing = atan2(y, x) % (2 * Math.PI) * 180 / Math.PI
      // Longitude distance that wraps across the antimeridian. For example, with bearing ≥ 0,
      // centre 170 and corner -170 give 360 - 340 = 20 rather than 340.
      val Δimg = if (bearing >= 0) {
        if (point.longitude > center.longitude) {
          abs(point.longitude - center.longitude)
        } else {
          360 - abs(point.longitude - center.longitude)
        }
      } else {
        if (center.longitude > point.longitude) {
          abs(center.longitude - point.longitude)
        } else {
          360 - abs(center.longitude - point.longitude)
        }
      }
      // Each side keeps the corner with the largest longitude distance. The latitude checks are
      // the same in both branches, so latTop and latBottom end as the maximum and minimum over all
      // four corners.
      if (bearing >= 0) {
        if (Δimg > brng_N) {
          brng_N = Δimg
          lngWestEdge = point.longitude
        }

        // The latitude of most north point in the bounding box.
        if (latTop < point.latitude) {
          latTop = point.latitude
        }
        if (latBottom > point.latitude) {
          latBottom = point.latitude
        }
      } else {
        if (Δimg > brng_S) {
          brng_S = Δimg
          lngEastEdge = point.longitude
        }

        if (latTop < point.latitude) {
          latTop = point.latitude
        }
        if (latBottom > point.latitude) {
          latBottom = point.latitude
        }
      }
    }

    // When the positive-bearing edge is numerically below the other edge, it is shifted by 360
    // before being passed as the second argument of LatLngBounds.from.
    val latLngBounds: LatLngBounds = if (lngWestEdge < lngEastEdge) {
      VisibleRegion(
        topLeft,
        topRight,
        bottomLeft,
        bottomRight,
        LatLngBounds.from(
          latTop,
          360 + lngWestEdge, // north east longitude has to be higher than north west
          latBottom,
          lngEastEdge
        )
      ).latLngBounds
    } else {
      VisibleRegion(
        topLeft,
        topRight,
        bottomLeft,
        bottomRight,
        LatLngBounds.from(
          latTop,
          lngWestEdge,
          latBottom,
          lngEastEdge
        )
      ).latLngBounds
    }


    return BoundingBox(
      latLngBounds.lonWest,
      latLngBounds.latSouth,
      latLngBounds.lonEast,
      latLngBounds.latNorth
    )
  }
}
