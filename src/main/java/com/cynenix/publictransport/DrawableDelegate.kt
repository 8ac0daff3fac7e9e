/*
 * Declares lookups for drawables, drawable resource ids by step and vehicle type, and the walking
 * path color, all left to implementations.
 */
package com.cynenix.publictransport

import android.graphics.drawable.Drawable
import com.cynenix.search.model.Point

interface DrawableDelegate {

    fun getDrawable(id: Int): Drawable

    fun getMapDrawable(point: Point): Drawable

    fun getStepDrawableRes(type: String, vehicleType: String?, mode: String?): Int?

    fun getVehicleTypeDrawableRes(vehicleType: String?): Pair<Int, Int>

    fun getWalkingPathColor(): Int
}
