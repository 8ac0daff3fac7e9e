/*
 * Map feature-click callback that passes each click, with its layer and feature, to
 * MapDrawableDelegate.featureClicked.
 */
package com.cynenix.msp.self

import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.GeoJsonLayer

internal class FeatureClickListener(private val delegate: MapDrawableDelegate): (GeoJsonLayer, Feature) -> Unit {
    override fun invoke(layer: GeoJsonLayer, feature: Feature) = delegate.featureClicked(layer, feature)
}
