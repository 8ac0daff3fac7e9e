package com.cynenix.mapabstraction.google

import com.cynenix.geojson.FeatureCollection

/**
 * Forwards each collection to the delegate, which diffs it against shown annotations.
 */
internal class FeaturesObserver(private val delegate: LayerDelegate): Function1<FeatureCollection, Unit> {
    override fun invoke(featureCollection: FeatureCollection) {
        delegate.onFeatures(featureCollection)
    }
}
