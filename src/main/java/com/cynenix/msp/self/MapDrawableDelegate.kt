/*
 * Draws one self-integration provider on a map: an optional operating-area layer fed from
 * Firebase, a walk polyline layer, and normal and selected marker layers. mapReady attaches the
 * click listener and layers, then loads the vehicle icon and then the station icon, and adds the
 * marker layers only once their images are registered; reclaimMap undoes all of it. Clicks and
 * selectPoint look features up in pointMap by id to get back to Points. selectPoint moves features
 * between the normal and selected marker layers. The layers are lazy and reused across repeated
 * mapReady calls.
 */
package com.cynenix.msp.self

import androidx.core.graphics.drawable.toBitmap
import android.app.Application
import android.graphics.Bitmap
import com.google.firebase.database.FirebaseDatabase
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.map.SelectedPointAnimator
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
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.configuration.SelfIntegrationStationConfiguration
import com.cynenix.search.model.Point
import com.cynenix.theme.map.PinContainer
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.getDrawableCompat
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class MapDrawableDelegate(val config: SelfIntegrationConfiguration,
                          val application: Application,
                          val firebaseDatabase: FirebaseDatabase,
                          val mainScheduler: Scheduler) {
    /**
     * Subscription that feeds the area layer; it is disposed before each resubscribe and in
     * reclaimMap, so at most one is live.
     */
    var areasDisposable: Disposable? = null
    /**
     * Image names carry providerId, so different providers register distinct names on one map.
     */
    val imageFactoryName = "selfintegration_${config.providerId}_image_factory"
    val vehicleImageName = "selfintegration_${config.providerId}_vehicle_icon"
    /**
     * A station image name is this prefix plus the available-vehicle count, e.g. the prefix
     * followed by 3; StationImageFactory parses the count back from that suffix.
     */
    val stationImagePrefixName = "selfintegration_${config.providerId}_station_icon_"
    private val areasProvider by lazy {
        // Areas are read from the node providerId/v3/operationareas.
        val reference = firebaseDatabase.getReference(config.providerId).child("v3").child(AREAS_CHILD)
        // dagger.Lazy here hands back the reference already built above on every get.
        OperatingAreaProvider(application, dagger.Lazy { reference })
    }
    /**
     * Null when the configuration has no area; then no area layer is added or removed and no
     * polygons are requested.
     */
    val layerArea by lazy {
        config.area?.let {
            GeoJsonLayer("selfintegration_main_map_operating_area_${config.providerId}", defaultProperties = { clickDisabled() })
        }

    }
    val layerMarkers by lazy {
        // Markers show only from zoom 13 up and are anchored at the bottom of their icon.
        GeoJsonLayer("selfintegration_main_map_markers_${config.providerId}", minZoom = 13f,
                defaultProperties = { markerAnchorBottom() })
    }

    /**
     * Passed to layerSelectedMarkers as its animator.
     */
    val selectedMarkerAnimator by lazy { SelectedPointAnimator(application) }

    val layerSelectedMarkers by lazy {
        GeoJsonLayer("selfintegration_main_map_selected_markers_${config.providerId}", animator = selectedMarkerAnimator,
                defaultProperties = { markerAnchorBottom() })
    }
    val walkLayer by lazy {
        GeoJsonLayer("selfintegration_main_map_walk_polyline_${config.providerId}", defaultProperties = {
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
     * Set by mapReady and cleared by reclaimMap; while null, clicks are dropped.
     */
    var featurePointClickListener: ((Point?) -> Unit)? = null
    /**
     * Maps a feature id to its Point; featureClicked and selectPoint read it, and an unknown id
     * yields null.
     */
    val pointMap by lazy { mutableMapOf<String, Point>() }

    /**
     * Only point geometries count; a clicked point whose id is missing from pointMap reports null
     * to the listener.
     */
    internal fun featureClicked(layer: GeoJsonLayer, feature: Feature) {
        if (feature.geometry is com.cynenix.geojson.Point) {
            featurePointClickListener?.invoke(pointMap[feature.id])
        }
    }

    fun renderWalkPolyline(walkFeature: Feature?) {
        // Null clears the walk layer; otherwise the layer holds exactly that one feature.
        walkLayer.features = walkFeature?.let { FeatureCollection.fromFeatures(it) }
    }

    /**
     * Builds a feature at the point's longitude and latitude with the point id as feature id; any
     * other Point type gives null, so it is never drawn or selected.
     */
    fun Point.toFeature(): Feature? =
            when (this) {
                is VehiclePoint -> com.cynenix.geojson.Point.fromLngLatAlt(location.longitude, location.latitude)
                        .withProperties(id) { markerSymbol(vehicleImageName) }
                is StationPoint -> com.cynenix.geojson.Point.fromLngLatAlt(location.longitude, location.latitude)
                        .withProperties(id) {
                    // With 3 available vehicles the symbol is the station prefix followed by 3,
                    // which StationImageFactory draws as a pin showing 3.
                    markerSymbol("${stationImagePrefixName}${firebaseStationModel.availableVehicles}")
                }
            else -> null
        }

    /**
     * A single instance, so reclaimMap removes the same listener that mapReady added.
     */
    private val featureClickListener = FeatureClickListener(this)

    /** the Picasso targets of icons still loading (Picasso keeps them only weakly) */
    private val iconTargets = mutableListOf<Target>()

    /**
     * Shows this provider's operating area, markers and walk on [map]; a tapped marker's point
     * (null for another feature of a marker layer) goes to [pointClicked].
     */
    fun mapReady(map: MapController, pointClicked: (Point?) -> Unit) {
        featurePointClickListener = pointClicked
        map.addOnFeatureClickListener(featureClickListener)
        layerArea?.let { layer ->
            if (map.findLayer(layer.name) == null) map.addLayer(layer)
            // The old subscription goes first, so two streams never feed the same layer.
            areasDisposable?.dispose()
            // Polygons use the area's fill and stroke colours and are delivered on mainScheduler
            // before AreasConsumer sets the layer's features.
            areasDisposable = areasProvider.providePolygons(config.area?.fillColor, config.area?.strokeColor)
                .observeOn(mainScheduler)
                .subscribe(AreasConsumer(this), AreasErrorLogger)
        }
        if (map.findLayer(walkLayer.name) == null) map.addLayer(walkLayer)

        // the marker layers come once all their icons are there, as a marker without its image
        // can't be drawn: the stations' icon is loaded after the vehicles', and its handler adds them
        val markerLayers = MarkerLayerInitializer(this, map)
        // Deferred loader for the station icon, or null when no station is configured.
        val stationIcon = config.station?.let { station -> { loadStationIcon(station, map, markerLayers) } }
        // With a station configured, the vehicle handler registers the vehicle image and then
        // starts the station load, whose handler adds the marker layers; without one,
        // VehicleImageHandler adds them itself. With no vehicle configured, only the station icon
        // is loaded, if there is one.
        config.vehicle?.let { vehicle ->
            val handler = stationIcon?.let { next -> { bitmap: Bitmap -> map.addImage(vehicleImageName, bitmap); next() } }
                ?: VehicleImageHandler(this, map, markerLayers)
            val target = VehiclePinTarget(this, vehicle, handler)
            if (vehicle.vehicleUrl != null) {
                // Kept until reclaimMap clears the list.
                iconTargets += target
                Picasso.with(application).load(vehicle.vehicleUrl).into(target)
            } else {
                // Without a URL the pin is built at once from the drawable resource (null if none
                // is set) in the vehicle's available colour.
                val drawable = vehicle.vehicleDrawableRes?.let { application.getDrawableCompat(it) }
                handler(PinContainer(application, listOf(PinContainer.Pin(drawable, vehicle.vehicleAvailableColor))).toBitmap())
            }
        } ?: stationIcon?.invoke()
    }

    /**
     * Gets the station drawable from its URL through Picasso or from a resource, then hands it to
     * StationDrawableHandler, which registers the image factory and adds the marker layers.
     */
    private fun loadStationIcon(station: SelfIntegrationStationConfiguration, map: MapController, markerLayers: MarkerLayerInitializer) {
        val handler = StationDrawableHandler(station, this, map, markerLayers)
        if (station.stationUrl != null) {
            val target = StationDrawableTarget(this, handler)
            iconTargets += target
            Picasso.with(application).load(station.stationUrl).into(target)
        } else {
            // With neither URL nor resource set, the handler never runs and this path adds no
            // marker layers.
            station.stationDrawableRes?.let { application.getDrawableCompat(it) }?.let(handler)
        }
    }

    /** Takes this provider's layers, icons and click listener off [map] again. */
    fun reclaimMap(map: MapController) {
        map.removeOnFeatureClickListener(featureClickListener)
        featurePointClickListener = null
        areasDisposable?.dispose()
        areasDisposable = null
        // listOfNotNull drops layerArea when no area is configured.
        listOfNotNull(layerArea, walkLayer, layerMarkers, layerSelectedMarkers).forEach(map::removeLayer)
        map.removeImageFactory(imageFactoryName)
        map.removeImage(vehicleImageName)
        // Drops the strong references to icon targets that are still loading.
        iconTargets.clear()
    }

    /**
     * Shows [point]'s marker enlarged in the selected-markers layer; the marker selected before
     * goes back to the normal layer, drawn from its point's latest data in pointMap (none once the
     * point was removed). Null only deselects.
     */
    fun selectPoint(point: Point?) {
        // Every currently selected feature is removed by id and rebuilt from pointMap at scale
        // 1.0. For example, with A selected, selecting B puts A back in layerMarkers and moves B
        // into layerSelectedMarkers at scale 1.5.
        layerSelectedMarkers.features?.features.orEmpty().forEach { selected ->
            layerSelectedMarkers.removeFeature(selected.id!!)
            pointMap[selected.id]?.toFeature()?.let { layerMarkers.addFeature(it.withProperties(DeselectedMarkerStyle)) }
        }
        // A point that toFeature can't convert is not selected, though the earlier selection is
        // still cleared.
        point?.toFeature()?.let { feature ->
            layerMarkers.removeFeature(point.id)
            layerSelectedMarkers.addFeature(feature.withProperties(SelectedMarkerStyle))
        }
    }

    companion object {
        /**
         * Child node under the provider's v3 node that holds the operating areas.
         */
        private const val AREAS_CHILD = "operationareas"
    }
}
