/*
 * Styles a feature as a marker with the polyline edge image id, which MapReadyBitmapProvider
 * resolves to the delegate's start-point drawable bitmap.
 */
package com.cynenix.scootersharing

import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.response.Trip

internal class PolylineEdgeMarkerStyle(
    private val delegate: TripMapDrawableDelegate,
    trip: Trip,
    private val list: List<*>
) :
    (JsonObjectBuilder) -> Unit {
    override fun invoke(builder: JsonObjectBuilder) {
        builder.markerSymbol(delegate.polylineEdgeImageId)
    }
}
