/*
 * Keeps one LayerDelegate per GeoJsonLayer and sends map clicks to feature listeners. add creates
 * a delegate, and remove undoes its observers, its lifecycle registration, its style layers and
 * its source. Each click queries the rendered features across every delegate's layers and keeps
 * those whose click property is "enabled". Each match then goes to the listeners together with its
 * owning layer.
 */
package com.cynenix.mapabstraction.mapbox

import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.GeoJsonLayer

/**
 * Forwards map clicks on clickable features of the registered [GeoJsonLayer]s to the feature click listeners.
 */
internal class GeoJsonLayerDelegate(val map: MapboxMap, val style: Style, val mapImpl: MapboxMapController) {
    val delegates = mutableMapOf<GeoJsonLayer, LayerDelegate>()
    val listeners = mutableListOf<(GeoJsonLayer, Feature) -> Unit>()

    init {
        map.addOnMapClickListener(::onClick)
    }

    /**
     * The layer's fill layer goes below the index-th layer added before it.
     */
    fun add(index: Int, layer: GeoJsonLayer) {
        // Adding the same layer twice throws IllegalStateException, while removing an unknown
        // layer throws IllegalArgumentException.
        check(!delegates.containsKey(layer)) { "Layer is already added." }
        delegates[layer] = LayerDelegate(layer, style, mapImpl, index)
    }

    /**
     * Stops following the layer's features and takes its source and style layers off the map.
     */
    fun remove(layer: GeoJsonLayer) {
        val delegate = requireNotNull(delegates.remove(layer)) { "Layer is not added." }
        layer.observers.remove(delegate::onFeatures)
        layer.animator?.removeOnUpdateListener(delegate::onFeatureAnimationUpdate)
        mapImpl.lifecycle.removeObserver(delegate)
        (delegate.symbolLayers.values + delegate.lineLayers.values + delegate.fillLayer).forEach { style.removeLayer(it) }
        style.removeSource(delegate.source)
    }

    private fun onClick(point: LatLng): Boolean {
        val screenPoint = map.projection.toScreenLocation(point)
        val layerDelegates = delegates.values.toList()
        val layerIds = layerDelegates.flatMap { delegate ->
            delegate.lineLayers.values.map { it.id } + delegate.symbolLayers.values.map { it.id } + delegate.fillLayer.id
        }.toTypedArray()
        val features = map.queryRenderedFeatures(screenPoint, *layerIds)
                .filter { it.getStringProperty("click") == "enabled" }

        var handled = false
        for (mapboxFeature in features) {
            for (delegate in layerDelegates) {
                val feature = delegate.featuresById[mapboxFeature.id()] ?: continue
                // Copying the listeners lets a listener add or remove listeners during the
                // callback without breaking iteration.
                listeners.toList().forEach { it(delegate.layer, feature) }
                handled = true
                // Each rendered feature goes only to the first delegate that knows its id. Two
                // matching features under one tap fire the listeners twice.
                break
            }
        }
        // True marks the click as consumed for Mapbox once any feature was handled.
        return handled
    }
}
