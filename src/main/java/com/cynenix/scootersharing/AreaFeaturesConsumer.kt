/*
 * Sets each received value, cast to FeatureCollection, as the features of the delegate's area
 * layer.
 */
package com.cynenix.scootersharing

import com.cynenix.geojson.FeatureCollection
import io.reactivex.functions.Consumer

internal class AreaFeaturesConsumer<T>(private val delegate: TripMapDrawableDelegate) : Consumer<T> {
    override fun accept(t: T) {
        delegate.layerArea.features = t as FeatureCollection
    }

}
