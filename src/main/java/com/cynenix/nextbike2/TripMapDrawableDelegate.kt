/*
 * Puts a trip's overlay on a MapController: an operating-area layer, dotted walking and solid
 * cycling route layers, and a marker layer, each built lazily with its style. mapReady registers
 * one bitmap provider for marker symbol names, adds any of the four layers the map lacks, and
 * subscribes to the operating-area polygons, which are delivered on the main scheduler and replace
 * the area layer's features. reclaimMap reverses this by ending the polygon subscription and
 * removing the layers and the image factory, and the cleared composite can take a new subscription
 * on the next mapReady. Marker features pick their icon through the two style objects, whose
 * symbol names MarkerBitmapProvider turns into bitmaps.
 */
package com.cynenix.nextbike2

import android.app.Application
import android.graphics.Bitmap
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.firebase.database.Transaction
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchor
import com.cynenix.mapabstraction.markerAnchorBottom
import com.cynenix.mapabstraction.markerAnchorCenter
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.utils.getDrawableCompat
import com.cynenix.theme.map.PinContainer
import com.cynenix.theme.widget.PointStyle
import com.cynenix.theme.widget.ThemeStopPoint
import com.cynenix.ui.MspTemplateTripResultMarkerView
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import timber.log.Timber

class TripMapDrawableDelegate(
        private val application: Application,
        private val mainScheduler: Scheduler,
        private val areasProvider: OperatingAreaProvider
) {

    /**
     * Read on every lookup of the banner symbol, so a bitmap set here is used the next time the
     * map asks; while null, the banner symbol has no image.
     */
    var bannerMap: Bitmap? = null

    /**
     * Created on first access; its features are replaced each time the area stream emits.
     */
    val layerArea by lazy { GeoJsonLayer(GEOJSON_LAYER_NAME) }

    val layerMarkers by lazy {
        GeoJsonLayer(MARKER_LAYER_NAME) {
            markerAnchorCenter()
            clickDisabled()
        }
    }

    /**
     * Walking legs are dotted and 4 wide, while the cycling layer below shares colour, caps and
     * joins but is solid and 5 wide. Colours are read from resources on first access.
     */
    val walkLayerPolyline by lazy {
        GeoJsonLayer(POLYLINE_WALK_LAYER_NAME) {
            strokeCap("round")
            strokeJoin("round")
            strokePattern("stroke-dotted")
            markerAnchor("center")
            stroke(getColorCompat(application, R.color.theme_icon))
            strokeWidth(4)
        }
    }

    val bikeLayerPolyline by lazy {
        GeoJsonLayer(POLYLINE_BIKE_LAYER_NAME) {
            strokeCap("round")
            strokeJoin("round")
            markerAnchor("center")
            stroke(getColorCompat(application, R.color.theme_icon))
            strokeWidth(5)
        }
    }

    /**
     * Drawn once on first access: a point of size 16 with a 3-wide frame in the icon colour,
     * filled with the main background colour.
     */
    private val polyLineMarkerStartDrawable by lazy {
        val startStationMarker = PointStyle(
            fillColor = getColorCompat(application, R.color.theme_backgroundMain),
            frameColor = getColorCompat(application, R.color.theme_icon),
            pointSize = 16,
            pointStroke = 3
        )
        ThemeStopPoint.pointAsBitmapDrawable(application, startStationMarker)
    }

    val bannerView by lazy { MspTemplateTripResultMarkerView(application) }

    /**
     * requireNotNull throws IllegalArgumentException on first access if the vehicle drawable can't
     * be loaded.
     */
    private val vehiclePin by lazy {
        PinContainer(
            application,
            listOf(
                PinContainer.Pin(
                    drawable = requireNotNull(application.getDrawableCompat(R.drawable.nextbike_vehicle_map_icon)),
                    background = ContextCompat.getColor(application, R.color.nextbike_vehicle_background)
                )
            )
        )
    }

    /**
     * Cleared rather than disposed in reclaimMap, so it still accepts the subscription made by a
     * later mapReady.
     */
    private var areasDisposable = CompositeDisposable()

    /**
     * Sets the symbol name that MarkerBitmapProvider answers with bannerMap.
     */
    object BannerMarkerStyle : (JsonObjectBuilder) -> Unit {
        override fun invoke(builder: JsonObjectBuilder) {
            builder.markerSymbol(MARKER_BANNER_NAME)
        }
    }

    /**
     * The symbol name matches the vehicle case in MarkerBitmapProvider; the bottom anchor puts the
     * pin's lower edge on the feature's point.
     */
    object VehicleMarkerStyle : (JsonObjectBuilder) -> Unit {
        override fun invoke(builder: JsonObjectBuilder) {
            builder.markerSymbol("nextbike_vehicle_icon")
            builder.markerAnchorBottom()
        }
    }

    // Resolves a marker symbol name to the bitmap drawn for it on the map.
    inner class MarkerBitmapProvider : (String) -> Bitmap? {
        /**
         * Names not listed give null. The vehicle case calls toBitmap on the pin on each lookup
         * rather than keeping a bitmap.
         */
        override fun invoke(name: String): Bitmap? {
            return when (name) {
                MARKER_END_NAME -> polyLineMarkerStartDrawable.bitmap
                MARKER_BANNER_NAME -> bannerMap
                "nextbike_vehicle_icon" -> vehiclePin.toBitmap()
                else -> null
            }
        }
    }

    inner class AreaFeaturesConsumer : Consumer<Any> {
        override fun accept(t: Any) {
            // The cast requires the stream to emit a FeatureCollection; any other value throws
            // here, and RxJava passes that error to ErrorLogger.
            layerArea.features = t as FeatureCollection
        }
    }

    object ErrorLogger : (Throwable) -> Unit {
        override fun invoke(error: Throwable) {
            Timber.e(error)
        }
    }

    private val markerBitmapProvider = MarkerBitmapProvider()

    /** Shows the trip's area, legs and markers on [map], with the icons the markers name. */
    fun mapReady(map: MapController) {
        // One factory, keyed by the marker layer's name, serves every symbol name; reclaimMap
        // removes it by the same key.
        map.addImageFactory(MARKER_LAYER_NAME, markerBitmapProvider)
        listOf(layerArea, walkLayerPolyline, bikeLayerPolyline, layerMarkers).forEach {
            // Skipping layers the map already holds by name keeps a repeated mapReady from adding
            // duplicates.
            if (map.findLayer(it.name) == null) map.addLayer(it)
        }
        // observeOn moves each emission to the main scheduler before AreaFeaturesConsumer writes
        // it into the layer.
        areasDisposable.add(
            areasProvider.providePolygons()
                .observeOn(mainScheduler)
                .subscribe(AreaFeaturesConsumer(), ErrorLogger)
        )
    }

    /** Takes the trip's layers and icons off [map] again. */
    fun reclaimMap(map: MapController) {
        // Ends the area stream before the layers go, so no later emission writes to a layer that
        // has been taken off the map.
        areasDisposable.clear()
        listOf(layerArea, walkLayerPolyline, bikeLayerPolyline, layerMarkers).forEach(map::removeLayer)
        map.removeImageFactory(MARKER_LAYER_NAME)
    }

    companion object {
        private const val GEOJSON_LAYER_NAME = "nextbike_operating_area"
        private const val MARKER_LAYER_NAME = "nextbike_markers"
        private const val POLYLINE_WALK_LAYER_NAME = "nextbike_walk_polyline"
        private const val POLYLINE_BIKE_LAYER_NAME = "nextbike_biking_polyline"
        private const val MARKER_END_NAME = "nextbike_end_marker_icon"
        private const val MARKER_BANNER_NAME = "nextbike_banner_marker_icon"
    }
}
