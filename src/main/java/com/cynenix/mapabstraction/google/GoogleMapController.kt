/*
 * Adapts a Google Maps `GoogleMap` and its `MapView` to the `MapController` interface. The `init`
 * block installs one delegate per map event, and each delegate passes the event to every listener
 * registered on this controller. Camera updates are turned into Google `CameraUpdate` objects, and
 * any field an update leaves unset is taken from the current position. GeoJSON layers live in a
 * lazily created `GeoJsonLayerDelegate`, keyed by layer, and each `LayerDelegate` carries an
 * index; adding or removing a layer shifts the other indices to keep them in order. Images are
 * looked up by name, first among added images, then from registered factories, then from drawable
 * resource ids, and found results are cached.
 */
package com.cynenix.mapabstraction.google

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.cynenix.geojson.Feature
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraPosition
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.CameraUpdate
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.Projection
import com.cynenix.mapabstraction.ScrollByUpdate
import com.cynenix.mapabstraction.UiSettings
import com.google.android.gms.maps.LocationSource as GoogleLocationSource

public class GoogleMapController(
        public val mapView: MapView,
        public val map: GoogleMap
) : MapController {

    /**
     * Set by `setLocationSource`; `setMyLocationEnabled` checks it to decide whether a default
     * source is still needed.
     */
    private var locationSource: LocationSource? = null

    /**
     * The padding fields hold the values last passed to `setPadding`, and are 0 until it is
     * called.
     */
    override var paddingLeft: Int = 0
        private set
    var paddingTop: Int = 0
        private set
    override var paddingRight: Int = 0
        private set
    var paddingBottom: Int = 0
        private set

    /**
     * Factories keyed by id; each is called with an image name and returns null when it cannot
     * supply that image. `imageDescriptors` tries them in the map's insertion order.
     */
    val imageFactories: MutableMap<String, (String) -> Bitmap?> = mutableMapOf()
    /**
     * Cache of descriptors, holding both explicitly added images and images resolved on demand by
     * `imageDescriptors`.
     */
    val images: MutableMap<String, ImageDescriptor> = mutableMapOf()

    val onCameraIdleListeners: MutableList<() -> Unit> = mutableListOf()
    val onCameraMoveStartedListeners: MutableList<((reason: Int) -> Unit)> = mutableListOf()
    val onMapClickListeners: MutableList<() -> Unit> = mutableListOf()
    val onCameraMoveListeners: MutableList<() -> Unit> = mutableListOf()

    /**
     * Each delegate iterates over a copy (`toList`), so a listener that adds or removes listeners
     * while being called does not disturb the loop.
     */
    val onCameraIdleListenerDelegate = {
        onCameraIdleListeners.toList().forEach { it.invoke() }
    }

    val onCameraMoveStartedListenerDelegate = { delegateReason: Int ->
        onCameraMoveStartedListeners.toList().forEach {
            it.invoke(delegateReason)
        }
    }

    /**
     * The clicked `LatLng` is dropped, because the click listeners take no arguments.
     */
    val onMapClickListenerDelegate = { _: LatLng ->
        onMapClickListeners.toList().forEach { it.invoke() }
    }

    val onCameraMoveListenerDelegate = {
        onCameraMoveListeners.toList().forEach { it.invoke() }
    }

    /**
     * `projection` and `uiSettings` both wrap the same `map` instance.
     */
    override val projection: Projection = ProjectionImpl(map)
    override val uiSettings: UiSettings = UiSettingsImpl(map)

    // Forward the map's events to the listeners registered on this controller.
    init {
        // Google Maps keeps a single listener per event, so these calls replace any listeners set
        // on `map` earlier.
        map.setOnCameraIdleListener(onCameraIdleListenerDelegate)
        map.setOnCameraMoveStartedListener(onCameraMoveStartedListenerDelegate)
        map.setOnMapClickListener(onMapClickListenerDelegate)
        map.setOnCameraMoveListener(onCameraMoveListenerDelegate)
    }

    override val cameraPosition: CameraPosition
        get() {
            val position = map.cameraPosition
            // Only the target needs converting, through `fromReal`; zoom, tilt and bearing are
            // copied unchanged.
            return CameraPosition(
                    target = position.target.fromReal(),
                    zoom = position.zoom,
                    tilt = position.tilt,
                    bearing = position.bearing
            )
        }

    /**
     * Reading this property creates the layer delegate if it does not exist yet.
     */
    override val layers: List<GeoJsonLayer>
        get() = geoJsonLayerDelegate.delegates.keys.toList()

    override fun addImageFactory(id: String, create: (String) -> Bitmap?) {
        imageFactories[id] = create
    }

    /**
     * Returns true only if a factory was registered under `id`.
     */
    override fun removeImageFactory(id: String): Boolean =
            imageFactories.remove(id) != null

    /**
     * Replaces any image with the same name, including one cached from a factory or resource.
     */
    override fun addImage(name: String, bitmap: Bitmap) {
        images[name] = BitmapImageDescriptor(bitmap)
    }

    override fun addImage(name: String, drawable: Drawable) {
        images[name] = DrawableImageDescriptor(drawable)
    }

    /**
     * The image added under this name, else the first image a factory makes for it (kept as an
     * added image), else the drawable resource whose id the name holds.
     */
    internal fun imageDescriptors(name: String): ImageDescriptor? =
            images[name]
                    ?: imageFactories.values.asSequence().mapNotNull { it(name) }.firstOrNull()
                            ?.let { bitmap -> BitmapImageDescriptor(bitmap).also { images[name] = it } }
                    ?: name.toIntOrNull()?.let { ContextCompat.getDrawable(mapView.context, it) }
                            ?.let { drawable -> DrawableImageDescriptor(drawable).also { images[name] = it } }

    /**
     * Also drops cached factory or resource results, so the next lookup resolves the name again.
     */
    override fun removeImage(name: String) {
        images.remove(name)
    }

    override fun addOnCameraIdleListener(function: () -> Unit) {
        onCameraIdleListeners.add(function)
    }

    override fun removeOnCameraIdleListener(function: () -> Unit) {
        // Removal is by equality, and lambdas compare by identity, so the caller must pass the
        // same function instance it added.
        onCameraIdleListeners.remove(function)
    }

    override fun addOnCameraMoveStartedListener(function: (reason: Int) -> Unit) {
        onCameraMoveStartedListeners.add(function)
    }

    override fun addOnMapClickListener(function: () -> Unit) {
        onMapClickListeners.add(function)
    }

    override fun removeOnMapClickListener(function: () -> Unit) {
        onMapClickListeners.remove(function)
    }

    override fun setLocationSource(source: LocationSource) {
        this.locationSource = source
        // The adapter keeps the listener it receives in `activate` so that `deactivate` can
        // unregister it.
        map.setLocationSource(object : GoogleLocationSource {
            var delegate: GoogleLocationSource.OnLocationChangedListener? = null

            override fun activate(delegate: GoogleLocationSource.OnLocationChangedListener) {
                this.delegate = delegate
                // Bound references with the same receiver and function compare equal, so the new
                // reference built in `deactivate` matches this one.
                source.addListener(delegate::onLocationChanged)
            }

            override fun deactivate() {
                // If `deactivate` runs before `activate`, there is nothing to remove.
                delegate?.also {
                    source.removeListener(it::onLocationChanged)
                }
            }
        })
    }

    override fun setMyLocationEnabled(value: Boolean) {
        // The default source is installed only when enabling and none has been set. Disabling
        // leaves the current source in place.
        if (value && locationSource == null) {
            setLocationSource(LocationSource.get(mapView.context))
        }
        map.isMyLocationEnabled = value
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom
        // The stored fields are updated first and then applied to the map.
        map.setPadding(left, top, right, bottom)
    }

    override fun removeLayer(name: String) {
        // `removeLayer(layer)` throws if the layer returned for this name was never added.
        getLayer(name).also {
            removeLayer(it)
        }
    }

    override fun addLayer(layer: GeoJsonLayer) {
        // Appends the layer, using the current layer count as its index.
        addLayer(layers.size, layer)
    }

    override fun addLayer(index: Int, layer: GeoJsonLayer) {
        geoJsonLayerDelegate.also {
            // `index` may range from 0 to the size inclusive, where the size means append. Any
            // violation throws `IllegalStateException`.
            check(index >= 0) {
                "Index cannot be smaller then 0."
            }
            check(index <= it.delegates.size) {
                "Index cannot be bigger then the size."
            }

            check(!it.delegates.containsKey(layer)) {
                "Layer is already added."
            }

            // Inserting shifts the existing layers up. For example, with indices 0, 1, 2,
            // inserting at 1 turns 1 into 2 and 2 into 3, and the new layer takes 1.
            if (index != it.delegates.size) {
                it.delegates.values.forEach {
                    if (it.index >= index) {
                        it.index = it.index + 1
                    }
                }
            }

            // The new `LayerDelegate` shares the delegate's map and controller, and gets a
            // `TagCreator` built from a tag factory for this layer.
            it.delegates[layer] = LayerDelegate(index, layer, it.map, it.googleMapController, TagCreator(GeoJsonLayerDelegate.Tag.Factory(layer)))
        }
    }

    override fun removeLayer(layer: GeoJsonLayer) {
        geoJsonLayerDelegate.also {
            // `requireNotNull` throws `IllegalArgumentException` when the layer was never added.
            val delegate = requireNotNull(it.delegates.remove(layer)) {
                "Layer is not added."
            }

            // The observer is removed by equality with a new `FeaturesObserver` wrapping the same
            // delegate.
            layer.observers.remove(FeaturesObserver(delegate))

            delegate.clear()
            // The zoom listener is taken off the camera-move list only when the layer has a min or
            // max zoom.
            if (delegate.layer.minZoom != null || delegate.layer.maxZoom != null) {
                delegate.googleMapController.onCameraMoveListeners.remove(delegate.zoomListener)
            }

            // The size is checked after the removal. For example, with indices 0 to 3, removing 1
            // leaves a size of 3, so 2 becomes 1 and 3 becomes 2. Removing 3 matches the size and
            // shifts nothing.
            if (delegate.index != it.delegates.size) {
                it.delegates.values.forEach {
                    if (it.index >= delegate.index) {
                        it.index = it.index - 1
                    }
                }
            }
        }
    }

    /**
     * Created on first use by any layer, layer-list or feature-listener call. The constructor does
     * not create it.
     */
    private val geoJsonLayerDelegate by lazy {
        GeoJsonLayerDelegate(map, this)
    }

    override fun addOnFeatureClickListener(function: (GeoJsonLayer, Feature) -> Unit) {
        // Feature-click listeners are stored on the layer delegate, not on this controller.
        geoJsonLayerDelegate.listeners.add(function)
    }

    override fun removeOnFeatureClickListener(function: (GeoJsonLayer, Feature) -> Unit) {
        geoJsonLayerDelegate.listeners.remove(function)
    }

    override fun moveCamera(update: CameraUpdate) {
        map.moveCamera(toReal(update))
    }

    override fun animateCamera(update: CameraUpdate) {
        map.animateCamera(toReal(update))
    }

    /**
     * The `when` has no `else` branch, so it must cover every subtype of `CameraUpdate`.
     */
    private fun toReal(update: CameraUpdate) =
            when (update) {
                is CameraPositionUpdate -> {
                    // Each null field keeps its current value. For example, an update with only
                    // `zoom = 12` changes just the zoom.
                    val position = map.cameraPosition

                    CameraUpdateFactory.newCameraPosition(com.google.android.gms.maps.model.CameraPosition(
                            /* target = */ update.target?.toReal() ?: position.target,
                            /* zoom = */ update.zoom ?: position.zoom,
                            /* tilt = */ update.tilt ?: position.tilt,
                            /* bearing = */ update.bearing ?: position.bearing
                    ))
                }
                is BoundingBoxUpdate -> {
                    // The southwest corner is built from `south` and `west`, and the northeast
                    // corner comes from converting `northEast`.
                    val delegate = com.google.android.gms.maps.model.LatLngBounds(
                            /* southwest = */ com.google.android.gms.maps.model.LatLng(update.boundingBox.south, update.boundingBox.west),
                            /* northeast = */ update.boundingBox.northEast.toReal()
                    )

                    // `update.padding` is passed straight through as the inset around the bounds.
                    CameraUpdateFactory.newLatLngBounds(delegate, update.padding)
                }
                is ScrollByUpdate -> {
                    val position = map.cameraPosition
                    val projection = map.projection
                    // Converts the target to a screen point, adds the offsets in pixels, and
                    // converts back. For example, a target at (540, 960) with `x = 100` and `y =
                    // -50` becomes (640, 910), which is right of and above the old target.
                    val screenLocation = projection.toScreenLocation(position.target).apply {
                        x += update.x
                        y += update.y
                    }
                    val newLatLng = projection.fromScreenLocation(screenLocation)
                    CameraUpdateFactory.newCameraPosition(com.google.android.gms.maps.model.CameraPosition(
                            /* target = */ newLatLng,
                            /* zoom = */ position.zoom,
                            /* tilt = */ position.tilt,
                            /* bearing = */ position.bearing
                    ))
                }
            }
}
