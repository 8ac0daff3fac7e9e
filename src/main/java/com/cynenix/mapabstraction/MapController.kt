/*
 * Abstracts a map view: camera, projection, padding, listeners, images and an ordered list of
 * GeoJsonLayer objects. Implementations supply the abstract members, while the default methods
 * only build layers and delegate. Each addLayer overload that takes a name constructs a
 * GeoJsonLayer, passes it to addLayer(layer) and returns it.
 */
package com.cynenix.mapabstraction

import android.graphics.Bitmap
import android.graphics.drawable.Drawable

import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObject
import com.cynenix.geojson.JsonObjectBuilder

/**
 * The primary interface to your map.
 */
interface MapController {

    val cameraPosition: CameraPosition

    val projection: Projection

    val paddingLeft: Int

    val paddingRight: Int

    val uiSettings: UiSettings

    val layers: List<GeoJsonLayer>

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun animateCamera(update: CameraUpdate)
    fun moveCamera(update: CameraUpdate)

    fun addOnCameraIdleListener(listener: () -> Unit)
    /**
     * Adapts the interface form to the function form with a bound reference to onCameraIdle.
     */
    fun addOnCameraIdleListener(listener: OnCameraIdleListener) = addOnCameraIdleListener(listener::onCameraIdle)
    fun removeOnCameraIdleListener(listener: () -> Unit)
    fun removeOnCameraIdleListener(listener: OnCameraIdleListener) = removeOnCameraIdleListener(listener::onCameraIdle)

    fun addOnFeatureClickListener(listener: (GeoJsonLayer, Feature) -> Unit)
    fun removeOnFeatureClickListener(listener: (GeoJsonLayer, Feature) -> Unit)

    fun addOnMapClickListener(listener: () -> Unit)
    fun removeOnMapClickListener(listener: () -> Unit)

    fun addOnCameraMoveStartedListener(listener: (Int) -> Unit)

    fun addLayer(layer: GeoJsonLayer)

    fun addLayer(index: Int, layer: GeoJsonLayer)

    fun removeLayer(layer: GeoJsonLayer)

    fun removeLayer(name: String)

    /**
     * With duplicate names, the first layer in list order is returned; returns null when no name
     * matches.
     */
    fun findLayer(name: String): GeoJsonLayer? = layers.firstOrNull { it.name == name }

    /**
     * Throws IllegalArgumentException naming the layer when findLayer returns null.
     */
    fun getLayer(name: String): GeoJsonLayer = requireNotNull(findLayer(name)) { "Layer $name is not added." }

    /**
     * animator has no default, so a caller who skips minZoom or maxZoom must pass it by name, for
     * example addLayer("routes", animator = a).
     */
    fun addLayer(
        name: String,
        minZoom: Float? = null,
        maxZoom: Float? = null,
        animator: GeoJsonLayer.FeatureAnimator,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObject? = null
    ): GeoJsonLayer = GeoJsonLayer(name, minZoom, maxZoom, animator, features, defaultProperties).also { addLayer(it) }

    fun addLayer(
        name: String,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObject? = null
    ): GeoJsonLayer = GeoJsonLayer(name, null, null, null, features, defaultProperties).also { addLayer(it) }

    /**
     * defaultProperties has no default here, so a call with only a name resolves to the overload
     * that takes features first.
     */
    fun addLayer(
        name: String,
        minZoom: Float? = null,
        maxZoom: Float? = null,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObject?
    ): GeoJsonLayer = GeoJsonLayer(name, minZoom, maxZoom, null, features, defaultProperties).also { addLayer(it) }

    /**
     * The lambda is applied to a fresh JsonObjectBuilder, and the built object is passed to the
     * overload that takes a name, features and a JsonObject.
     */
    fun addLayer(
        name: String,
        features: FeatureCollection = FeatureCollection(emptyList(), null),
        defaultProperties: JsonObjectBuilder.() -> Unit
    ): GeoJsonLayer = addLayer(name, features, JsonObjectBuilder().apply(defaultProperties).build())

    fun setMyLocationEnabled(myLocationEnabled: Boolean)

    fun setLocationSource(source: LocationSource)

    fun addImage(name: String, bitmap: Bitmap)

    fun addImage(name: String, drawable: Drawable)

    fun removeImage(name: String)

    fun addImageFactory(id: String, create: (String) -> Bitmap?)

    fun removeImageFactory(id: String): Boolean
}
