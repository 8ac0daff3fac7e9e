package com.cynenix.scootersharing

import android.app.Application
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.map.SelectedPointAnimator
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.search.model.Point
import com.cynenix.theme.map.PinContainer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * This is the class where the specific representation of points on maps is known.
 */
internal class MapDrawableDelegate(val application: Application,
                                   val configuration: Configuration,
                                   private val areasProvider: OperatingAreaProvider?,
                                   val mainScheduler: Scheduler?) {
    var featurePointClickListener: ((point: Point?) -> Unit)? = null

    private var areasDisposable: Disposable? = null

    private val layerArea: GeoJsonLayer by lazy {
        // The providerId suffix gives each provider its own layer id.
        GeoJsonLayer("scooter_sharing_main_map_operating_area${configuration.providerId}",
                applyOverrideStyle = {
                    clickDisabled()
                })
    }

    private val layerMarkers: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_markers${configuration.providerId}",
                zIndex = 13f,
                applyOverrideStyle = {
                    markerAnchorBottom()
                })
    }

    private val selectedMarkerAnimator by lazy {
        SelectedPointAnimator(application)
    }

    private val layerSelectedMarkers: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_selected_markers${configuration.providerId}",
                selectedMarkerAnimator,
                applyOverrideStyle = {
                    markerAnchorBottom()
                })
    }

    private val walkLayer: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_walk_polyline${configuration.providerId}", applyOverrideStyle = {
            "click" to "disabled"
            strokeCap("round")
            strokeJoin("round")
            strokePattern("stroke-dotted")
            markerAnchor("center")
            "stroke" to application.getColorCompat(R.color.theme_icon)
            strokeWidth(4)
        })
    }

    /**
     * Built on first use; throws if the vehicle drawable cannot be resolved.
     */
    private val vehiclePin: Bitmap by lazy {
        PinContainer(application, listOf(PinContainer.Pin(
                drawable = requireNotNull(application.getDrawableCompat(configuration.vehicleDrawableRes)),
                color = ContextCompat.getColor(application, configuration.vehicleBackgroundRes)))).toBitmap()
    }

    private val pointMap: MutableMap<String, Point> by lazy {
        mutableMapOf<String, Point>()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun featureClicked(layer: GeoJsonLayer, feature: Feature) {
        when(feature.geometry) {
            is com.cynenix.geojson.Point -> {
                // The listener receives null when no Point is stored under the feature's id.
                featurePointClickListener?.invoke(pointMap[feature.id])
            }
            else -> {
            }
        }
    }

    fun showAreas() {
        // Disposes the previous subscription first, so calling this again leaves only one stream
        // writing to layerArea.
        areasDisposable?.dispose()
        // Throws if areasProvider or mainScheduler is null, so call this only on instances built
        // with both.
        areasDisposable = areasProvider!!
                .operatingAreas()
                .observeOn(mainScheduler!!)
                .subscribe({ layerArea.features = it }, Timber::e)
    }

    fun renderWalkPolyline(walkFeature: Feature?) {
        // A null walkFeature sets the layer's features to null.
        walkLayer.features = walkFeature?.let { FeatureCollection.fromFeatures(it) }
    }

    /**
     * Converts from point to a feature that we can draw.
     */
    fun Point.toFeature(): Feature? {
        // Only a VehiclePoint becomes a feature; callers get null for any other point.
        return when(this) {
            is VehiclePoint -> {
                // Coordinates go longitude first, then latitude, as GeoJSON orders them.
                com.cynenix.geojson.Point.fromLngLatAlt(location.longitude, location.latitude).withProperties(id) {
                    markerSymbol("scooter_sharing_vehicle_icon${configuration.providerId}")
                }
            }
            else -> null
        }
    }

    companion object
}
