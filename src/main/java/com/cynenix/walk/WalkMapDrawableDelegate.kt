/*
 * Holds a walk route's map layers, icons and annotation view, each built on first use from the
 * application's theme colours. mapReady registers the icon lookup and then adds the polyline layer
 * before the marker layer. reclaimMap removes them in reverse order, with the factory last, under
 * the same id.
 */
package com.cynenix.walk

import android.app.Application
import android.graphics.Bitmap
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchorCenter
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeCap
import com.cynenix.mapabstraction.strokeJoin
import com.cynenix.mapabstraction.strokePattern
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.theme.widget.PointStyle
import com.cynenix.theme.widget.ThemeStopPoint
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.walk.view.WalkBannerMapAnnotationView

class WalkMapDrawableDelegate(private val application: Application) {

    /**
     * Created once on first access, so mapReady adds the same layer instance that reclaimMap later
     * removes.
     */
    val walkLayerMarkers by lazy {
        GeoJsonLayer("walk_markers", defaultProperties = {
            markerAnchorCenter()
            clickDisabled()
        })
    }

    val walkLayerPolyline by lazy {
        GeoJsonLayer("walk_polyline", defaultProperties = {
            strokeCap("round")
            strokeJoin("round")
            strokePattern("stroke-dotted")
            markerAnchorCenter()

            stroke(getColorCompat(application, R.color.theme_icon))
            strokeWidth(4)
        })
    }

    /**
     * The lookup returns this for the banner icon, so it answers null until this is assigned.
     */
    var walkBannerMap: Bitmap? = null

    /**
     * Its bitmap is what the lookup returns for the end marker icon.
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

    val walkBannerMapAnnotationView by lazy {
        WalkBannerMapAnnotationView(application)
    }

    /**
     * Keeps this delegate, so each lookup reads walkBannerMap at call time and sees later
     * assignments.
     */
    private val iconLookup = MapReadyIconLookup(this)

    /** Shows the route and its markers on [map], with the icons the markers name. */
    fun mapReady(map: MapController) {
        map.addImageFactory(ICON_FACTORY_ID, iconLookup)
        map.addLayer(walkLayerPolyline)
        map.addLayer(walkLayerMarkers)
    }

    /** Takes the route, its markers and their icons off [map] again. */
    fun reclaimMap(map: MapController) {
        map.removeLayer(walkLayerMarkers)
        map.removeLayer(walkLayerPolyline)
        map.removeImageFactory(ICON_FACTORY_ID)
    }

    companion object {
        /**
         * mapReady and reclaimMap share this id, so reclaimMap removes the same factory that
         * mapReady registered.
         */
        private const val ICON_FACTORY_ID = "walk_icons"
    }
}
