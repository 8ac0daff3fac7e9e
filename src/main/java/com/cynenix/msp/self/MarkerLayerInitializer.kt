/*
 * Adds the normal and selected marker layers to the map, skipping any already present, so repeated
 * calls add each layer at most once.
 */
package com.cynenix.msp.self

import com.cynenix.mapabstraction.MapController

class MarkerLayerInitializer(private val delegate: MapDrawableDelegate, private val map: MapController): () -> Unit {
    override fun invoke() = addMarkerLayers()

    internal fun addMarkerLayers() =
            listOf(delegate.layerMarkers, delegate.layerSelectedMarkers).forEach {
                if (map.findLayer(it.name) == null) map.addLayer(it)
            }
}
