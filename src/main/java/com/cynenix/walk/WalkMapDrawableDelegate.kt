package com.cynenix.walk

import android.app.Application
import android.graphics.Bitmap
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.theme.widget.PointStyle
import com.cynenix.theme.widget.ThemeStopPoint
import com.cynenix.walk.view.WalkBannerMapAnnotationView

class WalkMapDrawableDelegate(private val application: Application) {

    /**
     * Built on first access, so the layer and its options are created once and reused.
     */
    val walkLayerMarkers by lazy {
        GeoJsonLayer("walk_markers", options = {
            markerAnchorCenter()
            clickDisabled()
        })
    }

    val walkLayerPolyline by lazy {
        GeoJsonLayer("walk_polyline", options = {
            strokeCapRound()
            strokeJoinRound()
            strokePatternDotted()
            markerAnchorCenter()

            stroke(application.getColorCompat(R.color.theme_icon))
            strokeWidth(4)
        })
    }

    /**
     * Stays null until assigned, and the banner icon lookup returns null until then.
     */
    var walkBannerMap: Bitmap? = null

    /**
     * Lazy, so the point bitmap is drawn once and shared by every icon lookup.
     */
    val polyLineMarkerStartDrawable by lazy {
        ThemeStopPoint.pointAsBitmapDrawable(
            application,
            PointStyle(
                application.getColorCompat(R.color.theme_backgroundMain),
                application.getColorCompat(R.color.theme_icon),
                16,
                3
            )
        )
    }

    val walkBannerMapAnnotationView by lazy {
        WalkBannerMapAnnotationView(application)
    }

    companion object
}
