/*
 * Picks the marker icon for one trip step: the final step shows the destination drawable, and
 * every other step shows the polyline edge image.
 */
package com.cynenix.scootersharing

import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.response.Trip

internal class StepMarkerStyle(
    private val index: Int,
    private val delegate: TripMapDrawableDelegate,
    private val trip: Trip,
    private val list: List<*>
) : (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        // With three steps, only index 2 gets the destination icon.
        if (index == trip.steps.size - 1) {
            builder.markerSymbol(com.cynenix.msp.R.drawable.msp_template_ic_destination)
        } else {
            builder.markerSymbol(delegate.polylineEdgeImageId)
        }
    }
}
