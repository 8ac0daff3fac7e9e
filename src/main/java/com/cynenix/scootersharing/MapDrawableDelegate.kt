/*
 * Builds and drives the map layers for one provider: operating area, dotted walk line, vehicle
 * markers and selected markers, each layer name carrying the provider id. mapReady registers the
 * vehicle icon, adds any layer the map lacks and hooks feature clicks, while reclaimMap undoes
 * each of these steps. A tapped point feature is looked up by its id in pointMap and handed to the
 * listener set in mapReady. showAreas streams operating-area polygons into the area layer on the
 * main scheduler.
 */
package com.cynenix.scootersharing

import android.app.Application
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.map.SelectedPointAnimator
import androidx.core.graphics.drawable.toBitmap
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchor
import com.cynenix.mapabstraction.markerAnchorBottom
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.getDrawableCompat
import com.cynenix.search.model.Point
import com.cynenix.theme.map.PinContainer
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * This is the class where the specific representation of points on maps is known.
 */
class MapDrawableDelegate(val application: Application,
                                   val configuration: Configuration,
                                   val areasProvider: OperatingAreaProvider,
                                   val mainScheduler: Scheduler?) {
    /**
     * Set by mapReady and cleared by reclaimMap; featureClicked calls it only while it is set.
     */
    var featurePointClickListener: ((point: Point?) -> Unit)? = null

    /**
     * Holds the live area subscription so that showAreas can drop the previous one before
     * subscribing again, and reclaimMap can stop it.
     */
    var areasDisposable: Disposable? = null

    val layerArea: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_operating_area${configuration.providerId}",
                defaultProperties = {
                    clickDisabled()
                })
    }

    /**
     * Markers appear only from zoom 13 upward; their symbol is the image mapReady registers under
     * vehicleIconName.
     */
    val layerMarkers: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_markers${configuration.providerId}",
                minZoom = 13f,
                defaultProperties = {
                    markerAnchorBottom()
                })
    }

    val selectedMarkerAnimator by lazy {
        SelectedPointAnimator(application)
    }

    val layerSelectedMarkers: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_selected_markers${configuration.providerId}",
                selectedMarkerAnimator,
                defaultProperties = {
                    markerAnchorBottom()
                })
    }

    private val walkLayer: GeoJsonLayer by lazy {
        GeoJsonLayer("scooter_sharing_main_map_walk_polyline${configuration.providerId}", defaultProperties = {
            clickDisabled()
            strokeCap("round")
            strokeJoin("round")
            strokePattern("stroke-dotted")
            markerAnchor("center")
            stroke(getColorCompat(application, R.color.theme_icon))
            strokeWidth(4)
        })
    }

    /**
     * Rendered once, on first use in mapReady; requireNotNull throws if the configured drawable
     * cannot be loaded.
     */
    private val vehiclePin: Bitmap by lazy {
        PinContainer(application, listOf(PinContainer.Pin(
                drawable = requireNotNull(application.getDrawableCompat(configuration.vehicleDrawableRes)),
                background = ContextCompat.getColor(application, configuration.vehicleBackgroundRes)))).toBitmap()
    }

    /**
     * featureClicked reads it by feature id; an id with no entry sends null to the listener.
     */
    val pointMap: MutableMap<String, Point> by lazy {
        mutableMapOf<String, Point>()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun featureClicked(layer: GeoJsonLayer, feature: Feature) {
        // Only point geometries reach the listener; taps on other geometries are ignored.
        when(feature.geometry) {
            is com.cynenix.geojson.Point -> {
                featurePointClickListener?.invoke(pointMap[feature.id])
            }
            else -> {
            }
        }
    }

    fun showAreas() {
        areasDisposable?.dispose()
        // Throws if mainScheduler is null, so call this only on instances built with one.
        areasDisposable = areasProvider
                .providePolygons()
                .observeOn(mainScheduler!!)
                .subscribe({ layerArea.features = it }, Timber::e)
    }

    fun renderWalkPolyline(walkFeature: Feature?) {
        // A null feature sets the layer's features to null, which clears the walk line.
        walkLayer.features = walkFeature?.let { FeatureCollection.fromFeatures(it) }
    }

    /**
     * Converts from point to a feature that we can draw.
     */
    fun Point.toFeature(): Feature? {
        // Only VehiclePoint yields a feature; any other point type gives null, so callers must
        // skip those.
        return when(this) {
            is VehiclePoint -> {
                // GeoJSON coordinate order is longitude first, then latitude.
                com.cynenix.geojson.Point.fromLngLatAlt(location.longitude, location.latitude).withProperties(id) {
                    markerSymbol(vehicleIconName)
                }
            }
            else -> null
        }
    }

    /**
     * The same name is used by addImage, removeImage and every vehicle feature's markerSymbol, so
     * all three must agree.
     */
    private val vehicleIconName = "scooter_sharing_vehicle_icon${configuration.providerId}"

    /**
     * Stored once so that mapReady and reclaimMap add and remove the very same listener instance.
     */
    private val featureClickListener: (GeoJsonLayer, Feature) -> Unit = ::featureClicked

    /**
     * Shows the vehicles, the walk and (once a vehicle is selected) the operating area on [map]; a
     * tapped vehicle's point (null for one not known) goes to [pointClicked].
     */
    fun mapReady(map: MapController, pointClicked: (Point?) -> Unit) {
        featurePointClickListener = pointClicked
        map.addImage(vehicleIconName, vehiclePin)
        listOf(layerArea, walkLayer, layerMarkers, layerSelectedMarkers).forEach {
            // Layers are matched by name, so calling mapReady again does not add them twice.
            if (map.findLayer(it.name) == null) map.addLayer(it)
        }
        map.addOnFeatureClickListener(featureClickListener)
    }

    /** Takes the layers, icon and click listener off [map] again. */
    fun reclaimMap(map: MapController) {
        map.removeOnFeatureClickListener(featureClickListener)
        featurePointClickListener = null
        // Stops area updates that would otherwise keep writing into layerArea after it leaves the
        // map.
        areasDisposable?.dispose()
        listOf(layerArea, walkLayer, layerMarkers, layerSelectedMarkers).forEach(map::removeLayer)
        map.removeImage(vehicleIconName)
    }

    companion object
}
