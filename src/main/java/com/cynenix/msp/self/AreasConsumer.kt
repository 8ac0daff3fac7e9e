/*
 * Hands each operating-area emission to the delegate's area layer, cast to a FeatureCollection.
 */
package com.cynenix.msp.self

import com.cynenix.geojson.FeatureCollection
import io.reactivex.functions.Consumer

internal class AreasConsumer<T>(private val delegate: MapDrawableDelegate): Consumer<T> {
    override fun accept(areas: T) {
        delegate.layerArea?.let { it.features = areas as FeatureCollection }
    }
}
