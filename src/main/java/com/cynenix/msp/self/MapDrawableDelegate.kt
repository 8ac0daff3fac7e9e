package com.cynenix.msp.self

import android.app.Application
import com.google.firebase.database.FirebaseDatabase
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.map.SelectedPointAnimator
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.search.model.Point
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable

class MapDrawableDelegate(val config: SelfIntegrationConfiguration,
                          val application: Application,
                          val firebaseDatabase: FirebaseDatabase,
                          val mainScheduler: Scheduler) {
    var areasDisposable: Disposable? = null
    /**
     * All image names embed providerId, which keeps images of different provider integrations
     * apart on a shared map.
     */
    val imageFactoryName = "selfintegration_${config.providerId}_image_factory"
    val vehicleImageName = "selfintegration_${config.providerId}_vehicle_icon"
    /**
     * Station image names are this prefix plus the available vehicle count, which
     * StationImageFactory parses back out.
     */
    val stationImagePrefixName = "selfintegration_${config.providerId}_station_icon_"
    private val areasProvider by lazy {
        // Areas are read from <providerId>/v3/operationareas; the reference is built only on first
        // access.
        val reference = firebaseDatabase.getReference(config.providerId).child("v3").child(AREAS_CHILD)
        OperatingAreaProvider(context = application, db = dagger.Lazy { reference })
    }
    val layerArea by lazy {
        // Null when config.area is null, so AreasConsumer then ignores area updates.
        config.area?.let {
            GeoJsonLayer("selfintegration_main_map_operating_area_${config.providerId}", builder = { clickDisabled() })
        }

    }
    val layerMarkers by lazy {
        GeoJsonLayer("selfintegration_main_map_markers_${config.providerId}", zoomForDataClustering = 13f,
                imageProperties = { markerAnchorBottom() })
    }

    val selectedMarkerAnimator by lazy { SelectedPointAnimator(application) }

    val layerSelectedMarkers by lazy {
        GeoJsonLayer("selfintegration_main_map_selected_markers_${config.providerId}", dataUpdateStrategy = selectedMarkerAnimator,
                imageProperties = { markerAnchorBottom() })
    }
    val walkLayer by lazy {
        GeoJsonLayer("selfintegration_main_map_walk_polyline_${config.providerId}", builder = {
            "click" to "disabled"
            strokeCap("round")
            strokeJoin("round")
            strokePattern("stroke-dotted")
            markerAnchor("center")
            "stroke" to getColorCompat(application, R.color.theme_icon)
            strokeWidth(4)
        })
    }
    var featurePointClickListener: ((Point?) -> Unit)? = null
    /**
     * Keyed by feature id, which toFeature sets to the point's id.
     */
    val pointMap by lazy { mutableMapOf<String, Point>() }

    /**
     * Only Point geometries reach the listener; a clicked id missing from pointMap passes null.
     */
    internal fun featureClicked(layer: GeoJsonLayer, feature: Feature) {
        if (feature.geometry is com.cynenix.geojson.Point) {
            featurePointClickListener?.invoke(pointMap[feature.id])
        }
    }

    fun renderWalkPolyline(walkFeature: Feature?) {
        // A null walkFeature clears the walk layer.
        walkLayer.features = walkFeature?.let { FeatureCollection.fromFeatures(it) }
    }

    /**
     * Only VehiclePoint and StationPoint produce a feature; any other Point returns null.
     */
    fun Point.toFeature(): Feature? =
            when (this) {
                is VehiclePoint -> com.cynenix.geojson.Point.fromLngLatAlt(location.longitude, location.latitude)
                        .withProperties(id) { markerSymbol(vehicleImageName) }
                is StationPoint -> com.cynenix.geojson.Point.fromLngLatAlt(location.longitude, location.latitude)
                        .withProperties(id) {
                    // For example, 3 available vehicles give
                    // "selfintegration_<providerId>_station_icon_3".
                    markerSymbol("${stationImagePrefixName}${firebaseStationModel.availableVehicles}")
                }
            else -> null
        }

    companion object {
        private const val AREAS_CHILD = "operationareas"
    }
}
