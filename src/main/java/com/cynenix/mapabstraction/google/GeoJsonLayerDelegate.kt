/*
 * Routes clicks on markers, polygons and polylines of a Google map to registered listeners,
 * finding the layer and feature through the Tag stored on each clicked shape. The init block
 * installs the three map click listeners, which replaces any listener of those kinds set earlier
 * on the same map. Listeners run only when the feature has no "click" property or that property is
 * "enabled".
 */
package com.cynenix.mapabstraction.google

import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.Polyline
import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.GeoJsonLayer

class GeoJsonLayerDelegate(internal val map: GoogleMap,
    internal val googleMapController: GoogleMapController) {

  internal val delegates: MutableMap<GeoJsonLayer, LayerDelegate> = mutableMapOf()
  internal val listeners: MutableList<(GeoJsonLayer, Feature) -> Unit> = mutableListOf()

  init {
    map.setOnMarkerClickListener(object : GoogleMap.OnMarkerClickListener {
      override fun onMarkerClick(marker: Marker): Boolean {
        onAnnotationClick(marker)
        // Returning true consumes the click, so the map skips its default marker handling, such as
        // showing an info window.
        return true
      }
    })
    map.setOnPolygonClickListener(object : GoogleMap.OnPolygonClickListener {
      override fun onPolygonClick(polygon: Polygon) {
        onAnnotationClick(polygon)
      }
    })
    map.setOnPolylineClickListener(object : GoogleMap.OnPolylineClickListener {
      override fun onPolylineClick(polyline: Polyline) {
        onAnnotationClick(polyline)
      }
    })
  }

  private fun onAnnotationClick(annotation: Any) {
    // A clicked shape whose tag is missing or is not a Tag makes the cast throw.
    val tag = when (annotation) {
      is Marker -> annotation.tag as Tag
      is Polyline -> annotation.tag as Tag
      is Polygon -> annotation.tag as Tag
      else -> throw IllegalArgumentException("Annotation $annotation is not supported.")
    }
    val layer = tag.layer
    val feature = tag.feature
    // A feature can opt out of click handling through its "click" property.
    val click = feature.properties?.getPrimitiveOrNull("click")?.string ?: "enabled"
    if (click == "enabled") {
      // Iterating over a copy lets a listener add or remove listeners while a click is being
      // dispatched.
      listeners.toList().forEach { it(layer, feature) }
    }
  }

  data class Tag(val layer: GeoJsonLayer, val feature: Feature) {
    class Factory(val layer: GeoJsonLayer)
  }
}
