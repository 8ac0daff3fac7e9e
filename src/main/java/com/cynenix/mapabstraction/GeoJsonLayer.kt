/*
 * Holds one named map layer: its feature collection, optional zoom bounds, an optional
 * FeatureAnimator and default feature properties. Every secondary constructor funnels into the
 * primary one, and where a JsonObjectBuilder lambda is given it is turned into a built JsonObject.
 * The features property is the single point of change. addFeature and removeFeature build a new
 * collection and assign it through the setter, so each registered observer is called with the new
 * value, including null when features is set to null directly.
 */
package com.cynenix.mapabstraction

import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObject
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.geojson.toFeatureCollection

class GeoJsonLayer(
        val name: String,
        val minZoom: Float? = null,
        val maxZoom: Float? = null,
        val animator: FeatureAnimator? = null,
        features: FeatureCollection? = null,
        val defaultProperties: JsonObject? = null
) {

    constructor(
        name: String,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObject? = null
    ) : this(name, null, null, null, features, defaultProperties)

    constructor(
        name: String,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObjectBuilder.() -> Unit
    ) : this(name = name, features = features, defaultProperties = JsonObjectBuilder().apply(defaultProperties).build())

    constructor(
        name: String,
        minZoom: Float? = null,
        maxZoom: Float? = null,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObjectBuilder.() -> Unit
    ) : this(
        name = name,
        minZoom = minZoom,
        maxZoom = maxZoom,
        features = features,
        defaultProperties = JsonObjectBuilder().apply(defaultProperties).build()
    )

    constructor(
        name: String,
        animator: FeatureAnimator,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObjectBuilder.() -> Unit
    ) : this(
        name = name,
        animator = animator,
        features = features,
        defaultProperties = JsonObjectBuilder().apply(defaultProperties).build()
    )

    constructor(
        name: String,
        animator: FeatureAnimator,
        minZoom: Float? = null,
        maxZoom: Float? = null,
        defaultProperties: JsonObjectBuilder.() -> Unit
    ) : this(
        name = name,
        animator = animator,
        minZoom = minZoom,
        maxZoom = maxZoom,
        features = FeatureCollection(emptyList(), null),
        defaultProperties = JsonObjectBuilder().apply(defaultProperties).build()
    )

    /**
     * Callbacks that the features setter invokes in registration order; addObserver fills this
     * list and skips an observer that is already present.
     */
    internal val observers = mutableListOf<(FeatureCollection?) -> Unit>()

    // Every assignment notifies all registered observers.
    var features: FeatureCollection? = features
        set(value) {
            field = value
            // Iterates over a copy, so an observer that calls addObserver while being notified
            // does not cause a ConcurrentModificationException; the newly added observer is first
            // called on the next assignment.
            observers.toList().forEach { it(value) }
        }

    // Returns the features, or an empty collection if none are set.
    fun getFeaturesOrEmpty(): FeatureCollection =
        features ?: FeatureCollection(emptyList(), null)

    interface FeatureAnimator {
        fun animateAppearance(feature: Feature)
        fun animateDisappearance(feature: Feature)
        fun animateChange(feature: Feature, old: Feature)
        fun cancel()
        fun pause()
        fun resume()

        fun addOnUpdateListener(listener: (Feature, Feature?) -> Unit)
        fun removeOnUpdateListener(listener: (Feature, Feature?) -> Unit)
        fun animations(iterator: (Feature, Feature?) -> Unit)
        fun hasRunningAnimations(): Boolean
    }

    fun addFeature(vararg feature: Feature) {
        // New features are appended after the existing ones with no duplicate-id check, and the
        // old bbox is carried over as it is rather than recomputed; when features is null this
        // starts from an empty list and the bbox is null.
        features = (getFeaturesOrEmpty().features + feature).toFeatureCollection(features?.bbox)
    }

    fun removeFeature(id: String) {
        // Only the first feature with a matching id is removed, and when none matches the method
        // returns before assigning, so observers are not notified.
        val old = getFeaturesOrEmpty().firstOrNull { it.id == id } ?: return
        features = (getFeaturesOrEmpty().features - old).toFeatureCollection(features?.bbox)
    }

    fun addObserver(observer: (FeatureCollection?) -> Unit) {
        if (observer !in observers) {
            observers += observer
        }
    }

}
