/*
 * Forwards each feature click, with its layer, to MapDrawableDelegate.featureClicked, just as
 * FeatureClickListener does.
 */
package com.cynenix.msp.self

import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.GeoJsonLayer

internal class ReclaimFeatureClickListener(private val delegate: MapDrawableDelegate): (GeoJsonLayer, Feature) -> Unit {
    override fun invoke(layer: GeoJsonLayer, feature: Feature) = delegate.featureClicked(layer, feature)
}
