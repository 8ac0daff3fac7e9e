/*
 * Owns the map layers, image names and bitmaps for drawing a scooter trip and its operating area.
 * Layers are built lazily on first access and are shared with the style, consumer and image
 * provider classes, which read ids and bitmaps from this instance. mapReady hooks an image factory
 * and the four layers into a map; features are then set on the layers, and clear empties them
 * without removing the layers.
 */
package com.cynenix.scootersharing

import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchor
import com.cynenix.mapabstraction.markerAnchorCenter
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.getColorCompat
import android.app.Application
import android.graphics.Bitmap
import com.google.firebase.database.FirebaseDatabase
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.theme.widget.PointStyle
import com.cynenix.theme.widget.ThemeStopPoint
import com.cynenix.ui.MspTemplateTripResultMarkerView
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

class TripMapDrawableDelegate(
    private val application: Application,
    val firebaseDatabase: FirebaseDatabase,
    private val mainScheduler: Scheduler
) {

    /**
     * Image name for edge and step markers; MapReadyBitmapProvider answers it with
     * polyLineMarkerStartDrawable's bitmap.
     */
    val polylineEdgeImageId = "scooter_sharing_edge_marker_icon"
    /**
     * Built on first access, so theme colors are read from the application at that moment.
     */
    val polyLineMarkerStartDrawable by lazy {
        ThemeStopPoint.pointAsBitmapDrawable(
            application,
            PointStyle(
                getColorCompat(application, R.color.theme_backgroundMain),
                getColorCompat(application, R.color.theme_icon),
                16,
                3
            )
        )
    }

    val bannerImageId = "scooter_sharing_banner_marker_icon"
    val imageFactoryId = "scooter_sharing_image_factory"
    val bannerView by lazy { MspTemplateTripResultMarkerView(application) }

    val layerMarkers by lazy {
        GeoJsonLayer(scooterSharingMarkersName) {
            markerAnchorCenter()
            clickDisabled()
        }
    }

    /**
     * Walking legs are dotted and 4 wide, one narrower than the riding line below.
     */
    val walkLayerPolyline by lazy {
        GeoJsonLayer(scooterSharingWalkPolylineName) {
            strokeCap("round")
            strokeJoin("round")
            strokePattern("stroke-dotted")
            markerAnchor("center")
            stroke(getColorCompat(application, R.color.theme_icon))
            strokeWidth(4)
        }
    }
    val scooterLayerPolyline by lazy {
        GeoJsonLayer(scooterSharingRidingPolylineName) {
            strokeCap("round")
            strokeJoin("round")
            markerAnchor("center")
            stroke(getColorCompat(application, R.color.theme_icon))
            strokeWidth(5)
        }
    }

    val layerArea by lazy {
        GeoJsonLayer(scooterSharingServingAreaName) {
            clickDisabled()
        }
    }


    /**
     * Set from outside; until then the banner and vehicle image lookups return null.
     */
    var vehiclePin: Bitmap? = null
    var bannerMap: Bitmap? = null

    var areasDisposable = CompositeDisposable()

    /** Shows the trip's area, legs and markers on [map], with the icons the markers name. */
    fun mapReady(map: MapController) {
        // The layers' marker symbols are resolved by name through this factory.
        map.addImageFactory(imageFactoryId, MapReadyBitmapProvider(this))
        // Layers are added in this order, area first and markers last; the findLayer check stops a
        // second mapReady call on the same map from adding a layer twice.
        listOf(layerArea, walkLayerPolyline, scooterLayerPolyline, layerMarkers).forEach {
            if (map.findLayer(it.name) == null) map.addLayer(it)
        }
    }

    /**
     * Leaves all four layers on the map, so a later mapReady finds them by name and adds nothing.
     */
    fun clear() {
        layerArea.features = null
        walkLayerPolyline.features = null
        scooterLayerPolyline.features = null
        layerMarkers.features = null
    }

    /**
     * Layer names, also the keys mapReady uses to find layers that already exist.
     */
    companion object {
        private const val scooterSharingMarkersName = "scooter_sharing_markers"
        private const val scooterSharingWalkPolylineName = "scooter_sharing_walk_polyline"
        private const val scooterSharingRidingPolylineName = "scooter_sharing_riding_polyline"
        private const val scooterSharingServingAreaName = "scooter_sharing_operating_area"
    }

}
