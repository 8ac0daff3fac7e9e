/*
 * Adapts a Mapbox map to the MapController abstraction, covering camera moves, padding, click and
 * idle listeners, style images, GeoJSON layers and the user-location puck. Abstract CameraUpdate
 * values pass through toMapbox, which fills omitted fields from the current Mapbox camera and
 * applies the stored padding. Map clicks reach a plain list through one Mapbox listener, and idle
 * listeners are wrapped once and remembered so that removal finds the same wrapper. Locations are
 * pushed from a LocationSource by LocationSourceDelegate, which subscribes only while the
 * lifecycle is at least STARTED and location is enabled.
 */
package com.cynenix.mapabstraction.mapbox

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.location.Location

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions
import com.mapbox.mapboxsdk.location.modes.RenderMode
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.Style
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObject
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraPosition
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.CameraUpdate
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.OnCameraIdleListener
import com.cynenix.mapabstraction.Projection
import com.cynenix.mapabstraction.ScrollByUpdate
import com.cynenix.mapabstraction.UiSettings

/**
 * Holds one MapboxMap with its MapView, Style and Lifecycle; none of these is ever replaced after
 * construction.
 */
class MapboxMapController(
    val map: MapboxMap,
    val mapView: MapView,
    val style: Style,
    val lifecycle: Lifecycle
):MapController {

    /**
     * Kept only so setMyLocationEnabled can tell whether a default source is still needed; the
     * delegate holds the source that actually gets subscribed.
     */
    private var locationSource: LocationSource? = null
    /**
     * Adding an existing id replaces its factory, and the LinkedHashMap keeps ids in registration
     * order.
     */
    val imageFactories: MutableMap<String, (String) -> Bitmap?> = LinkedHashMap()
    /**
     * Built on first use, and its init registers the lifecycle observer, so nothing observes the
     * lifecycle until location is first touched.
     */
    private val locationSourceDelegate: LocationSourceDelegate by lazy { LocationSourceDelegate(this.lifecycle, this.map) }
    /**
     * Assigned in init, after the location component is activated.
     */
    private val geoJsonLayerDelegate: GeoJsonLayerDelegate
    /**
     * Duplicates are allowed: a listener added twice runs twice per click, and one remove drops
     * only one occurrence.
     */
    val onMapClickListeners: MutableList<()->Unit> = mutableListOf()
    /**
     * The Mapbox listener made for each idle listener, so that removing the listener removes it.
     */
    private val cameraIdleListeners = mutableMapOf<() -> Unit, MapboxMap.OnCameraIdleListener>()
    /**
     * A copy is iterated so a listener can add or remove listeners while it runs; returning false
     * leaves the click unconsumed for other Mapbox handlers.
     */
    val onMapClickListenerDelegate: (LatLng) -> Boolean = {
        onMapClickListeners.toList().forEach { listener -> listener() }
        false
    }
    override val uiSettings: UiSettings = UiSettingsImpl(map)
    override val projection: Projection = ProjectionImpl(map)
    /**
     * The four paddings are stored so toMapbox can apply them to every later camera update; only
     * left and right can be read from outside.
     */
    override var paddingLeft: Int = 0
        private set
    private var paddingTop: Int = 0
    override var paddingRight: Int = 0
        private set
    private var paddingBottom: Int = 0

    init {
        // No location engine is used; locations are pushed in from the LocationSource.
        val activationOptions = LocationComponentActivationOptions.builder(mapView.context, style)
            .useDefaultLocationEngine(false)
            .build()
        // Mapbox requires activation before the component's other properties are used, so this
        // comes before renderMode is set.
        map.locationComponent.activateLocationComponent(activationOptions)
        map.locationComponent.renderMode = RenderMode.COMPASS
        // The delegate takes this controller, so it is built only after the location component is
        // set up.
        geoJsonLayerDelegate = GeoJsonLayerDelegate(map, style, this)
        map.addOnMapClickListener(onMapClickListenerDelegate)
    }

    /**
     * Reads the live Mapbox camera on each access and narrows its doubles to floats; padding is
     * not part of the result.
     */
    override val cameraPosition: CameraPosition
        get() {
        val mapboxCameraPosition = this.map.cameraPosition
        val mapboxLatLng = mapboxCameraPosition.target
        return CameraPosition(
            com.cynenix.mapabstraction.LatLng(mapboxLatLng.latitude, mapboxLatLng.longitude),
            mapboxCameraPosition.zoom.toFloat(),
            mapboxCameraPosition.tilt.toFloat(),
            mapboxCameraPosition.bearing.toFloat())
    }

    override fun setLocationSource(source: LocationSource) {
        this.locationSource = source
        // The listener is removed from the old source before the swap; otherwise the old source
        // would keep forcing locations onto the map.
        this.locationSourceDelegate.delegate?.removeListener(this.locationSourceDelegate.listener)
        this.locationSourceDelegate.delegate = source
        // Subscribes to the new source only if the lifecycle is started and location is enabled.
        this.locationSourceDelegate.update()
    }

    override fun setMyLocationEnabled(enabled: Boolean) {
        if (enabled) {
            // Enabling with no source falls back to the default for the view's context; disabling
            // keeps the current source.
            if (locationSource == null) {
                val context = mapView.context
                val default = LocationSource.get(context)
                setLocationSource(default)
            }
        }
        // The component is toggled only when the flag changes, so repeated calls with the same
        // value do nothing.
        if (this.locationSourceDelegate.enabled != enabled) {
            this.locationSourceDelegate.enabled = enabled
            val mapboxLocationComponent  = this.locationSourceDelegate.map.locationComponent
            mapboxLocationComponent.isLocationComponentEnabled = enabled
            this.locationSourceDelegate.update()
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        this.paddingLeft = left
        this.paddingTop = top
        this.paddingRight = right
        this.paddingBottom = bottom
        val cameraPosition: com.mapbox.mapboxsdk.camera.CameraPosition? = map.cameraPosition
        val bearing: Double
        val latLng: LatLng?
        val tilt: Double
        val zoom: Double
        // With no camera yet, bearing, tilt and zoom fall back to -1 and the target to null.
        if (cameraPosition != null) {
            bearing = cameraPosition.bearing
            latLng = cameraPosition.target
            tilt = cameraPosition.tilt
            zoom = cameraPosition.zoom
        } else {
            bearing = -1.0
            tilt = bearing
            zoom = tilt
            latLng = null
        }
        val paddings = doubleArrayOf(
            left.toDouble(),
            top.toDouble(),
            right.toDouble(),
            bottom.toDouble()
        )
        val newCameraPosition = mapboxCameraPosition(latLng, zoom, tilt, bearing, paddings)
        val cameraUpdate = CameraUpdateFactory.newCameraPosition(newCameraPosition)
        // Moves instantly to the same view with the new padding, so the visible centre shifts at
        // once.
        map.moveCamera(cameraUpdate)
        // Only the left and bottom paddings move the attribution; its top and right margins stay
        // 0.
        map.uiSettings.setAttributionMargins(left, 0, 0, bottom)
    }

    /**
     * Passing false registers the bitmap as a plain image, not an SDF image.
     */
    override fun addImage(name: String, bitmap: Bitmap) = style.addImage(name, bitmap, false)

    override fun addImage(name: String, drawable: Drawable) = style.addImage(name, drawable)

    override fun addOnCameraIdleListener(listener: OnCameraIdleListener) {
        super.addOnCameraIdleListener(listener)
    }

    override fun addOnCameraIdleListener(listener: () -> Unit) {
        // getOrPut gives one wrapper per lambda, so adding the same lambda twice hands Mapbox the
        // same wrapper, and removeOnCameraIdleListener can still find it.
        map.addOnCameraIdleListener(cameraIdleListeners.getOrPut(listener) { MapboxMap.OnCameraIdleListener(listener) })
    }

    override fun addOnCameraMoveStartedListener(listener: (Int) -> Unit) {
        map.addOnCameraMoveStartedListener(listener)
    }

    override fun addOnFeatureClickListener(listener: (GeoJsonLayer, Feature) -> Unit) {
        geoJsonLayerDelegate.listeners.add(listener)
    }

    override fun addOnMapClickListener(listener: () -> Unit) {
        onMapClickListeners.add(listener)
    }

    /**
     * Goes through the same conversion as moveCamera but animates the change.
     */
    override fun animateCamera(update: CameraUpdate) {
        val mapboxCameraUpdate = update.toMapbox()
        map.animateCamera(mapboxCameraUpdate)
    }

    override fun findLayer(name: String): GeoJsonLayer? = super.findLayer(name)

    override fun getLayer(name: String): GeoJsonLayer = super.getLayer(name)

    /**
     * Listed in the order of the delegate's keys, which addLayer's default index relies on.
     */
    override val layers: List<GeoJsonLayer>
        get() = geoJsonLayerDelegate.delegates.keys.toList()

    override fun moveCamera(update: CameraUpdate) {
        val mapboxCameraUpdate = update.toMapbox()
        map.moveCamera(mapboxCameraUpdate)
    }

    override fun removeImage(name: String) {
        // Removal is skipped when no image has that name.
        if (style.getImage(name) != null) {
            style.removeImage(name)
        }
    }

    override fun removeLayer(name: String) {
        // The name is resolved through getLayer first, and that layer object is then removed.
        removeLayer(getLayer(name))
    }

    override fun removeLayer(layer: GeoJsonLayer) {
        geoJsonLayerDelegate.remove(layer)
    }

    override fun removeOnCameraIdleListener(listener: OnCameraIdleListener) {
        super.removeOnCameraIdleListener(listener)
    }

    override fun removeOnCameraIdleListener(listener: () -> Unit) {
        // Removing the wrapper from both this map and Mapbox keeps them in step; an unknown
        // listener is ignored.
        cameraIdleListeners.remove(listener)?.let(map::removeOnCameraIdleListener)
    }

    override fun removeOnFeatureClickListener(listener: (GeoJsonLayer, Feature) -> Unit) {
        geoJsonLayerDelegate.listeners.remove(listener)
    }

    override fun removeOnMapClickListener(listener: () -> Unit) {
        onMapClickListeners.remove(listener)
    }

    /**
     * The Mapbox position's own constructors are not public; its builder gives the same value.
     */
    private fun mapboxCameraPosition(target: LatLng?, zoom: Double, tilt: Double, bearing: Double, padding: DoubleArray?) =
        com.mapbox.mapboxsdk.camera.CameraPosition.Builder()
            .target(target).zoom(zoom).tilt(tilt).bearing(bearing).padding(padding).build()

    /**
     * Translates each kind of abstract update into a Mapbox update, reading the current camera
     * where the update leaves fields open.
     */
    private fun CameraUpdate.toMapbox(): com.mapbox.mapboxsdk.camera.CameraUpdate {
        return when (this) {
            is CameraPositionUpdate -> {
                val currentCamera = this@MapboxMapController.map.cameraPosition
                // A null target keeps the current centre, so a zoom-only update zooms in place.
                val coord = target?.run {
                    LatLng(latitude, longitude)
                } ?: currentCamera.target
                val dir = bearing?.toDouble() ?: currentCamera.bearing
                // Normalize the bearing into [0, 360)
                val bearing = run {
                    var dir = dir
                    while (dir >= 360) {
                        dir -= 360
                    }
                    while (dir < 0) {
                        dir += 360
                    }
                    dir
                }
                val mapboxCamera = mapboxCameraPosition(
                    coord,
                    zoom?.toDouble() ?: currentCamera.zoom,
                    (tilt?.toDouble() ?: currentCamera.tilt).coerceIn(0.0, 60.0),
                    bearing,
                    doubleArrayOf(
                        this@MapboxMapController.paddingLeft.toDouble(),
                        this@MapboxMapController.paddingTop.toDouble(),
                        this@MapboxMapController.paddingRight.toDouble(),
                        this@MapboxMapController.paddingBottom.toDouble()
                    )
                )
                CameraUpdateFactory.newCameraPosition(mapboxCamera)
            }
            is BoundingBoxUpdate -> CameraUpdateFactory.newLatLngBounds(
                LatLngBounds.from(
                    boundingBox.north,
                    boundingBox.east,
                    boundingBox.south,
                    boundingBox.west
                ),
                this@MapboxMapController.paddingLeft + padding,
                this@MapboxMapController.paddingTop + padding,
                this@MapboxMapController.paddingRight + padding,
                this@MapboxMapController.paddingBottom + padding
            )
            is ScrollByUpdate -> {
                // Projects the current centre to screen pixels, shifts it by x and y, and projects
                // back; zoom, tilt, bearing and padding stay as they are.
                val currentCamera = this@MapboxMapController.map.cameraPosition
                val projection = this@MapboxMapController.map.projection
                val point = projection.toScreenLocation(currentCamera.target)
                point.x += x
                point.y += y.toFloat()
                val target = projection.fromScreenLocation(point)
                CameraUpdateFactory.newCameraPosition(
                    mapboxCameraPosition(
                        target,
                        currentCamera.zoom,
                        currentCamera.tilt,
                        currentCamera.bearing,
                        currentCamera.padding
                    )
                )
            }
        }
    }

    override fun addLayer(name: String, featureCollection: FeatureCollection, jsContent: JsonObject?): GeoJsonLayer = super.addLayer(name, featureCollection, jsContent)

    override fun addLayer(name: String, minZoom: Float?, maxZoom: Float?, featureCollection: FeatureCollection, jsContent: JsonObject?) = super.addLayer(name, minZoom, maxZoom, featureCollection, jsContent)
    override fun addLayer(name: String, minZoom: Float?, maxZoom: Float?, featureAnimator: GeoJsonLayer.FeatureAnimator, featureCollection: FeatureCollection, jsContent: JsonObject?) = super.addLayer(name, minZoom, maxZoom, featureAnimator, featureCollection, jsContent)

    override fun addLayer(layer: GeoJsonLayer) {
        // Using the current layer count as the index appends the layer after all existing ones.
        addLayer(layers.size, layer)
    }
    override fun addLayer(index: Int, layer: GeoJsonLayer) {
        geoJsonLayerDelegate.add(index, layer)
    }

    override fun addImageFactory(id: String, create: (String) -> Bitmap?) {
        imageFactories[id] = create
    }

    override fun removeImageFactory(id: String): Boolean {
        // True only if a factory was registered under that id.
        return imageFactories.remove(id) != null
    }

    /**
     * Adds or removes the one location listener on the current source so that it is subscribed
     * only while the lifecycle is at least STARTED and enabled is true.
     */
    private class LocationSourceDelegate(val lifecycle: Lifecycle, val map: MapboxMap): DefaultLifecycleObserver {
        var delegate: LocationSource? = null
        var enabled = false
        /**
         * One lambda instance is kept so the same reference is both added and removed.
         */
        val listener: (Location) -> Unit = {
            this.map.locationComponent.forceLocationUpdate(it)
        }
        init {
            lifecycle.addObserver(this)
        }
        /**
         * On start the state is already STARTED, so update subscribes; during onStop it is already
         * below STARTED, so update unsubscribes.
         */
        override fun onStart(owner: LifecycleOwner) = update()
        override fun onStop(owner: LifecycleOwner) = update()
        fun update() {
            // Both conditions must hold; if either fails, any subscription on the current source
            // is removed.
            if (lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED) && enabled) {
                delegate?.addListener(listener)
            } else {
                delegate?.removeListener(listener)
            }
        }
    }
}
