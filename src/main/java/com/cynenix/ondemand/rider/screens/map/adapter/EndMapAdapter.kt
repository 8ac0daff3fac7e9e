/*
 * Draws one destination marker at the end of the trip's last step, in its own GeoJSON layer that
 * is added to the map when the adapter is created. The last drawn location is remembered, so
 * repeated setTrip calls with an unchanged destination leave the layer's features untouched.
 * Passing null clears both the marker and the remembered location.
 */
package com.cynenix.ondemand.rider.screens.map.adapter

import android.content.Context
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.Point
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.markerAnchorBottom
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.Location
import com.cynenix.ondemand.rider.service.trips.Trip

internal class EndMapAdapter(context: Context, map: MapController): AbstractTripMapAdapter(context, map) {

    var endLocation: Location? = null

    /**
     * Anchoring at the bottom puts the lower edge of the destination symbol on the coordinate.
     */
    val geoJsonLayer = GeoJsonLayer(TRIP_END_MARKER_LAYER_ID) {
        markerAnchorBottom()
        markerSymbol(R.drawable.msp_template_ic_destination)
    }

    init {
        map.addLayer(geoJsonLayer)
    }

    override fun setTrip(newTrip: Trip?) {
        if (newTrip == null) {
            endLocation = null
            geoJsonLayer.features = FeatureCollection(emptyList(), null)
        } else {
            // last() throws on an empty step list, so a non-null trip must have at least one step.
            val endLocation = newTrip.steps.last().end.location
            // The local name shadows the property, hence the qualified this; equal locations skip
            // the rebuild.
            if (endLocation != this@EndMapAdapter.endLocation) {
                // GeoJSON order puts longitude before latitude.
                val point = Point.fromLngLatAlt(
                    endLocation.longitude,
                    endLocation.latitude
                )
                val endMarker = Feature(TRIP_END_MARKER_SOURCE_ID, point)
                geoJsonLayer.features = listOf(endMarker).toFeatureCollection()
                this@EndMapAdapter.endLocation = endLocation
            }
        }
    }

    companion object {

        // endpoint marker
        private const val TRIP_END_MARKER_SOURCE_ID = "trip-end-marker-source"
        private const val TRIP_END_MARKER_LAYER_ID = "trip-end-marker-layer"
    }
}
