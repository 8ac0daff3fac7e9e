/*
 * Base for map adapters that draw a trip on a MapController: subclasses receive the trip through
 * setTrip and colour steps by their type. They share map images through reference-counted addImage
 * and removeImage calls. Each addImage for a spec should be paired with one removeImage, so the
 * image leaves the map only when its last user releases it. A companion helper renders white
 * circle bitmaps with a coloured outline for use as such images.
 */
package com.cynenix.ondemand.rider.screens.map.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.toBitmap
import com.cynenix.geojson.Point
import com.cynenix.mapabstraction.MapController
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.theme.widget.getColorCompat

abstract class AbstractTripMapAdapter(
    val context: Context,
    val map: MapController
) {

    // reference counts of the images added to the map, keyed by spec
    private val images = mutableMapOf<Any?, Int>()

    abstract fun setTrip(trip: Trip?)

    /**
     * Shuttle and transit steps use their line's background colour when it is set, falling back to
     * theme colours; walking and interchange steps share one colour; any other step type gets
     * default.
     */
    fun Step.color(@ColorInt default: Int = Color.BLACK): Int {
        return when (this) {
            is ShuttleStep -> line.backgroundColor
                ?: getColorCompat(context, R.color.ondemand_rider_colorShuttle)
            is TransitStep -> line.backgroundColor
                ?: getColorCompat(context, R.color.theme_icon)
            is WalkStep, is InterchangeStep -> getColorCompat(context, R.color.ondemand_rider_walkingStepPoly)
            else -> default
        }
    }

    /**
     * The spec is both the count key and, through toString, the image name, and the bitmap factory
     * runs only on the first add; two adds of one spec register one image and leave a count of 2.
     */
    fun <T : Any?> addImage(spec: T, bitmap: (T) -> Bitmap) {
        val count = images[spec] ?: 0
        if (count <= 0) {
            map.addImage(spec.toString(), bitmap(spec))
        }
        images[spec] = count + 1
    }

    /**
     * At count 2 this only decrements to 1; at count 1, or for a spec never added (count 0), it
     * removes the image by name and drops the entry.
     */
    fun <T : Any?> removeImage(spec: T) {
        val count = images[spec] ?: 0
        if (count > 1) {
            images[spec] = count - 1
        } else {
            map.removeImage(spec.toString())
            images.remove(spec)
        }
    }
    companion object {
        /**
         * radius sets both width and height of the drawable, so it acts as the diameter in pixels;
         * toBitmap renders at that size.
         */
        fun createCircleBitmap(
            radius: Int,
            stroke: Int,
            @ColorInt strokeColor: Int
        ): Bitmap {
            val drawable = GradientDrawable()
            drawable.setSize(radius, radius)
            drawable.setColor(Color.WHITE)
            drawable.setStroke(stroke, strokeColor)
            drawable.shape = GradientDrawable.OVAL
            return drawable.toBitmap()
        }
    }
}

/** A GeoJSON position (longitude, latitude) as a point geometry. */
internal fun List<Double>.toPoint(): Point = Point(this)
