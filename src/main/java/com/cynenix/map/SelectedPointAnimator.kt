/*
 * Starts a selected point's scale animation from the feature's stored originalMarkerScale
 * property, or from 1.0 when it is missing or not a float.
 */
package com.cynenix.map

import android.content.Context
import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.SimpleFeatureAnimator

class SelectedPointAnimator(context: Context) : SimpleFeatureAnimator(context) {
    companion object {
        private const val ORIGINAL_SCALE_PROPERTY = "originalMarkerScale"
    }

    override fun startScaleValue(feature: Feature): Float {
        return feature.properties?.getPrimitiveOrNull(ORIGINAL_SCALE_PROPERTY)?.floatOrNull ?: 1.0f
    }
}
