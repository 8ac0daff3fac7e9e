/*
 * Draws nextbike vehicles and stations, the operating area and a walking route as four lazily
 * built GeoJSON layers on a MapController. mapReady attaches the layers, the click listener and an
 * icon factory, and reclaimMap takes them off again. toFeature turns a point into a marker feature
 * whose symbol is an icon id, and the factory turns that id into a bitmap when the map asks for
 * it. Clicks and deselection look points up by feature id in pointMap. showAreas streams area
 * polygons into the area layer on mainScheduler.
 */
package com.cynenix.nextbike2

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.map.SelectedPointAnimator
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchor
import com.cynenix.mapabstraction.markerAnchorBottom
import com.cynenix.mapabstraction.markerScale
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.search.model.Point
import com.cynenix.theme.map.PinContainer
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.getDrawableCompat
import androidx.core.graphics.drawable.toBitmap
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import timber.log.Timber

class MapDrawableDelegate(
    private val application: Application,
    private val areasProvider: OperatingAreaProvider,
    private val mainScheduler: Scheduler
) {
    companion object {
        private const val ID_STATIONS = "nextbike_main_map_markers"
        private const val ID_STATION_SELECTED = "nextbike_main_map_selected_markers"
        private const val ID_AREA = "nextbike_main_map_operating_area"
        private const val ID_WALK = "nextbike_main_map_walk_polyline"
        private const val ICON_VEHICLE = "nextbike_vehicle_icon"
        /**
         * Prefix only: toFeature appends a station's available-vehicle count, so 3 vehicles gives
         * nextbike_station_icon_3, and MapReadyIcons parses that count back to pick and label the
         * pin.
         */
        private const val ICON_STATION = "nextbike_station_icon_"
        private const val ICON_FACTORY = "nextbike_icons"
    }

    /**
     * showAreas disposes the current subscription before making a new one, and reclaimMap disposes
     * it too.
     */
    var areasDisposable: Disposable? = null

    /**
     * Set by mapReady and cleared by reclaimMap; featureClicked passes it the tapped point, or
     * null when pointMap has no entry for the feature id.
     */
    var featurePointClickListener: ((Point?) -> Unit)? = null

    private val selectedMarkerAnimator: SelectedPointAnimator by lazy {
        SelectedPointAnimator(application)
    }

    val layerArea: GeoJsonLayer by lazy {
        GeoJsonLayer(
                name = ID_AREA,
                defaultProperties = { clickDisabled() }
        )
    }

    /**
     * Created with a minimum zoom of 13. The bottom anchor puts the pin's lower edge on the
     * location.
     */
    val layerMarkers: GeoJsonLayer by lazy {
        GeoJsonLayer(
                name = ID_STATIONS,
                minZoom = 13f,
                defaultProperties = { markerAnchorBottom() }
        )
    }

    /**
     * Geo json layer which holds the selected marker.
     */
    val layerSelectedMarkers: GeoJsonLayer by lazy {
        // Unlike layerMarkers, this layer sets no minZoom, and it hands its features to
        // selectedMarkerAnimator.
        GeoJsonLayer(
                name = ID_STATION_SELECTED,
                animator = selectedMarkerAnimator,
                defaultProperties = { markerAnchorBottom() }
        )
    }

    /**
     * Layer that renders the dotted walking polyline.
     */
    val walkLayer: GeoJsonLayer by lazy {
        GeoJsonLayer(
                name = ID_WALK,
                defaultProperties = {
                    clickDisabled()
                    strokeCap("round")
                    strokeJoin("round")
                    strokePattern("stroke-dotted")
                    markerAnchor("center")
                    stroke(getColorCompat(application, R.color.theme_icon))
                    strokeWidth(4)
                }
        )
    }

    @SuppressLint("CheckResult", "TimberExceptionLogging")
    fun renderWalkPolyline(walkFeature: Feature?) {
        // A null feature clears the layer. Otherwise a one-feature collection replaces whatever
        // route was shown before.
        walkLayer.features = walkFeature?.let { FeatureCollection.fromFeatures(it) }
    }
    

    /**
     * Built once and shared by every vehicle marker, because all vehicles use the single
     * ICON_VEHICLE id.
     */
    private val vehiclePin by lazy {
        PinContainer(
                application,
                listOf(
                        PinContainer.Pin(
                                requireNotNull(application.getDrawableCompat(R.drawable.nextbike_vehicle_map_icon)),
                                ContextCompat.getColor(application, R.color.nextbike_vehicle_background)
                        )
                )
        ).toBitmap()
    }

    private val stationIcon by lazy {
        // requireNotNull throws at first use if the drawable cannot be loaded.
        requireNotNull(application.getDrawableCompat(R.drawable.nextbike_station_map_icon))
    }

    private val stationEmptyIcon by lazy {
        requireNotNull(application.getDrawableCompat(R.drawable.nextbike_station_empty_map_icon))
    }

    /**
     * Insertion-ordered. Clicks and deselectPoint look points up here by feature id, so a point
     * missing from it cannot be resolved.
     */
    val pointMap: MutableMap<String, Point> by lazy { LinkedHashMap<String, Point>() }

    @SuppressLint("CheckResult", "TimberExceptionLogging")
    fun showAreas() {
        areasDisposable?.dispose()
        // observeOn moves the layer update onto mainScheduler. An error is only logged, and the
        // layer keeps its last polygons.
        areasDisposable = areasProvider.providePolygons()
                .observeOn(mainScheduler)
                .subscribe(AreasConsumer(this), ConsumerWrapper(ShowAreasErrorHandler))
    }

    fun toFeature(point: Point): Feature? {
        // Any Point that is neither a vehicle nor a station yields null, so selectPoint and
        // deselectPoint skip it. Coordinates are passed longitude first.
        val model = when (point) {
            is VehiclePoint -> {
                val location = point.location
                com.cynenix.geojson.Point.fromLngLatAlt(
                        location.longitude,
                        location.latitude
                ).withProperties(point.id) {
                    markerSymbol(ICON_VEHICLE)
                }
            }
            is StationPoint -> {
                val location = point.location
                com.cynenix.geojson.Point.fromLngLatAlt(
                        location.longitude,
                        location.latitude
                ).withProperties(point.id) {
                    // The count becomes part of the icon id, so stations with the same count share
                    // one bitmap id.
                    markerSymbol("$ICON_STATION${point.firebaseStationModel.availableVehicles}")
                }
            }
            else -> null
        }
        return model
    }

    /**
     * Kept as one instance so that reclaimMap removes the same listener object that mapReady
     * added.
     */
    private val featureClicked = MapReadyFeatureClicked(this)

    /**
     * Shows the markers, the operating area and the walk on [map], with the icons the markers
     * name; a tapped marker's point (null for one not known) goes to [pointClicked].
     */
    fun mapReady(map: MapController, pointClicked: (Point?) -> Unit) {
        featurePointClickListener = pointClicked
        map.addImageFactory(ICON_FACTORY, MapReadyIcons(this))
        // The findLayer check stops a second mapReady call on the same map from adding a layer
        // twice.
        listOf(layerArea, walkLayer, layerMarkers, layerSelectedMarkers).forEach {
            if (map.findLayer(it.name) == null) map.addLayer(it)
        }
        map.addOnFeatureClickListener(featureClicked)
    }

    /** Takes the layers, icons and click listener off [map] again. */
    fun reclaimMap(map: MapController) {
        map.removeOnFeatureClickListener(featureClicked)
        featurePointClickListener = null
        areasDisposable?.dispose()
        // areasDisposable is disposed but not cleared. A later showAreas call disposes it again,
        // which Rx treats as a no-op.
        listOf(layerArea, walkLayer, layerMarkers, layerSelectedMarkers).forEach(map::removeLayer)
        map.removeImageFactory(ICON_FACTORY)
    }

    /** Shows [point]'s marker enlarged in the selected-markers layer. */
    fun selectPoint(point: Point) {
        toFeature(point)?.let { feature ->
            layerSelectedMarkers.features = FeatureCollection.fromFeatures(feature.withProperties(SelectedMarkerScale))
        }
    }

    /**
     * Puts the selected point's marker back into the normal marker layer at its normal size, drawn
     * from the point's latest data in [pointMap], or none once the point was removed.
     */
    fun deselectPoint() {
        // Each selected feature is rebuilt from pointMap at 1× scale and added to layerMarkers. A
        // point no longer in pointMap adds nothing, and the selected layer is then emptied either
        // way.
        layerSelectedMarkers.features?.forEach { selected ->
            pointMap[selected.id]?.let(::toFeature)?.let { layerMarkers.addFeature(it.withProperties(DeselectedMarkerScale)) }
        }
        layerSelectedMarkers.features = null
    }

    /**
     * Forwards clicks on point features to the click listener.
     */
    private fun featureClicked(layer: GeoJsonLayer, feature: Feature) {
        // Only point geometries count, so clicks on area polygons or the walk line are ignored.
        if(feature.geometry is com.cynenix.geojson.Point) {
            featurePointClickListener?.invoke(pointMap[feature.id])
        }
    }

    private class AreasConsumer<T>(private val delegate: MapDrawableDelegate) : Consumer<T> {
        override fun accept(t: T) {
            // The provider's items are treated as FeatureCollection. Any other type throws
            // ClassCastException here.
            val fc = (t as FeatureCollection)
            delegate.layerArea.features = fc
        }
    }

    /**
     * Passed to subscribe through ConsumerWrapper, so area errors end the subscription with only a
     * log entry.
     */
    private object ShowAreasErrorHandler : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            Timber.e(error)
        }
    }

    private class MapReadyIcons(private val delegate: MapDrawableDelegate) : (String) -> Bitmap? {
        /**
         * ICON_VEHICLE returns the cached vehiclePin. Ids with the station prefix are drawn fresh
         * on each request, and any other id gives null.
         */
        override fun invoke(id: String) = when {
            id == ICON_VEHICLE -> delegate.vehiclePin
            id.startsWith(ICON_STATION) -> {
                // toInt throws NumberFormatException if the suffix is not a number. For example,
                // _0 gives the empty icon and empty background with 0 shown, while _5 gives the
                // normal icon and background with 5 shown.
                val county = id.removePrefix(ICON_STATION).toInt()
                val isAvailable = county > 0
                val backgroundColor = if (isAvailable) R.color.nextbike_station_background else R.color.nextbike_station_empty_background
                val stationIcon = if (isAvailable) delegate.stationIcon else delegate.stationEmptyIcon
                PinContainer(
                        delegate.application,
                        listOf(
                                PinContainer.Pin(
                                        stationIcon,
                                        ContextCompat.getColor(delegate.application, backgroundColor),
                                        county
                                )
                        )
                ).toBitmap()
            }
            else -> null
        }
    }

    private class ReclaimMapFeatureClicked(private val delegate: MapDrawableDelegate) : (GeoJsonLayer, Feature) -> Unit {
        override fun invoke(layer: GeoJsonLayer, feature: Feature) {
            delegate.featureClicked(layer, feature)
        }
    }

    private class MapReadyFeatureClicked(private val delegate: MapDrawableDelegate) : (GeoJsonLayer, Feature) -> Unit {
        override fun invoke(layer: GeoJsonLayer, feature: Feature) {
            delegate.featureClicked(layer, feature)
        }
    }

    /**
     * Adapts a Kotlin function to the Rx Consumer interface that subscribe expects.
     */
    private class ConsumerWrapper<T>(private val function: (T) -> Unit) : Consumer<T> {
        override fun accept(t: T) {
            return function.invoke(t)
        }
    }

    private object SelectedMarkerScale : (JsonObjectBuilder) -> Unit {
        override fun invoke(builder: JsonObjectBuilder) {
            // Enlarges the selected marker to 1.5 times the normal size.
            builder.markerScale(1.5f)
        }
    }

    private object DeselectedMarkerScale : (JsonObjectBuilder) -> Unit {
        override fun invoke(builder: JsonObjectBuilder) {
            // Resets a deselected marker to normal size, so it does not keep the 1.5× scale.
            builder.markerScale(1f)
        }
    }
}
