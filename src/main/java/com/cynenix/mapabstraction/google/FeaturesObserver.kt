package com.cynenix.mapabstraction.google

import com.cynenix.geojson.FeatureCollection

/**
 * Forwards each collection to the delegate, which diffs it against shown annotations. Observers of
 * the same delegate are equal, so the layer can drop the one the delegate registered.
 */
internal class FeaturesObserver(private val delegate: LayerDelegate): Function1<FeatureCollection?, Unit> {
    override fun invoke(featureCollection: FeatureCollection?) {
        delegate.onFeatures(featureCollection)
    }

    override fun equals(other: Any?): Boolean = other is FeaturesObserver && other.delegate === delegate

    override fun hashCode(): Int = System.identityHashCode(delegate)
}
