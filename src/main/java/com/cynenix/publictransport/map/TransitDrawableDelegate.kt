/*
 * Supplies the drawables, colors and resource ids used to draw public-transport points and route
 * steps on a map. Vector drawables are loaded on demand and cached by resource id, so repeated
 * pins reuse one instance per icon. Map pins come from a point's vehicle types: each distinct type
 * string is turned by getVehicleTypeDrawableRes into an icon and a background color, and the
 * resulting pins are wrapped in a PinContainer. Step icons reuse the same vehicle lookup for
 * transit steps and fixed icons for walking, waiting and interchanges.
 */
package com.cynenix.publictransport.map

import android.app.Application
import android.graphics.drawable.Drawable
import android.util.SparseArray
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.cynenix.publictransport.DrawableDelegate
import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.PublicTransportPoint
import com.cynenix.search.model.Point
import com.cynenix.theme.map.PinContainer
import java.util.Locale

class TransitDrawableDelegate(val application: Application) : DrawableDelegate {

    /**
     * Cache of loaded drawables keyed by drawable resource id. It starts with capacity 0 and grows
     * as ids are requested; entries are never removed.
     */
    val drawableSparseArray = SparseArray<Drawable>(0)

    override fun getDrawable(@DrawableRes id: Int): Drawable {
        var drawable: Drawable? = drawableSparseArray[id]
        // Resource id 0 is never loaded or cached, so getDrawable(0) always ends in the
        // IllegalArgumentException below.
        if (drawable == null && id != 0) {
            drawable = VectorDrawableCompat.create(application.resources, id, application.theme)
            drawableSparseArray.put(id, drawable)
        }
        return drawable
                ?: throw IllegalArgumentException("Required value was null.")
    }

    // TODO fix this ugly cast
    override fun getMapDrawable(point: Point): Drawable {
        // A Point that is not a PublicTransportPoint makes this cast throw ClassCastException
        // before any pin is built.
        val publicTransportPoint = point as PublicTransportPoint
        val providerData = publicTransportPoint.providerData
        // toSet removes duplicate type strings before mapping, so ["BUS", "BUS", "TRAM"] yields
        // two pins. The dedupe works on raw strings, so "SBAHN" and "URBAN_RAIL", or "bus" and
        // "BUS", still give separate pins with identical icons.
        val pins: MutableList<PinContainer.Pin> = providerData.vehicleTypes
                .toSet()
                .map { getVehicleTypeDrawableRes(vehicleType = it) }
                .map {
                    PinContainer.Pin(
                            drawable = getDrawable(it.first),
                            background = ContextCompat.getColor(application, it.second)
                    )
                }.toMutableList()
        // A point with no vehicle types still gets one pin: the null type falls to the else
        // branch, giving the multi logo on the "other" color.
        if (pins.isEmpty()) {
            val vehicle = getVehicleTypeDrawableRes(vehicleType = null)
            pins.add(PinContainer.Pin(
                    drawable = getDrawable(vehicle.first),
                    background = ContextCompat.getColor(application, vehicle.second)
            ))
        }
        return PinContainer(application, pins)
    }

    /**
     * Matching ignores case and uses Locale.US so device locale cannot change the upper-cased
     * keys. An unknown type returns null. TRANSIT takes only the icon half of the vehicle pair.
     * For INTERCHANGE, a null or unmatched mode shows the info icon.
     */
    override fun getStepDrawableRes(type: String, vehicleType: String?, mode: String?): Int? =
            when (type.toUpperCase(Locale.US)) {
                "WALK" -> R.drawable.publictransport_ic_walk
                "WAIT" -> R.drawable.publictransport_ic_wait
                "TRANSIT" -> getVehicleTypeDrawableRes(vehicleType).first
                "INTERCHANGE" -> when (mode?.toUpperCase(Locale.US)) {
                    "WALK" -> R.drawable.publictransport_ic_walk
                    "WAIT" -> R.drawable.publictransport_ic_wait
                    "REMAIN_IN_VEHICLE" -> R.drawable.publictransport_ic_stay_seated
                    "CHANGE_WITHIN_VEHICLE" -> R.drawable.publictransport_ic_info
                    else -> R.drawable.publictransport_ic_info
                }
                else -> null
            }

    /**
     * Returns a pair of drawable resource id and color resource id. Null or unrecognised types
     * fall back to the multi logo with the "other" color. Several rail types share one icon and
     * differ only in color, e.g. RAIL, REGIONAL_RAIL and INTER_REGIONAL_RAIL.
     */
    override fun getVehicleTypeDrawableRes(vehicleType: String?): Pair<Int, Int> {
        return when (vehicleType?.toUpperCase(Locale.US)) {
            "HIGH_SPEED_RAIL" -> Pair(R.drawable.publictransport_ic_logo_highspeed, R.color.publictransport_highspeed)
            "BUS" -> Pair(R.drawable.publictransport_ic_logo_bus, R.color.publictransport_bus)
            "RAIL" -> Pair(R.drawable.publictransport_ic_logo_rail, R.color.publictransport_rail)
            "SUBWAY" -> Pair(R.drawable.publictransport_ic_logo_subway, R.color.publictransport_subway)
            "TAXI" -> Pair(R.drawable.publictransport_ic_logo_taxi, R.color.publictransport_taxi)
            "TRAM" -> Pair(R.drawable.publictransport_ic_logo_tram, R.color.publictransport_tram)
            "FERRY" -> Pair(R.drawable.publictransport_ic_logo_ferry, R.color.publictransport_ferry)
            "OTHER" -> Pair(R.drawable.publictransport_ic_logo_multi, R.color.publictransport_other)
            "SHUTTLE" -> Pair(R.drawable.publictransport_ic_logo_shuttle, R.color.publictransport_shuttle)
            "PARK_AND_RIDE" -> Pair(R.drawable.publictransport_ic_logo_parkandride, R.color.publictransport_parkandride)
            "SBAHN" -> Pair(R.drawable.publictransport_ic_logo_urban, R.color.publictransport_urban)
            "URBAN_RAIL" -> Pair(R.drawable.publictransport_ic_logo_urban, R.color.publictransport_urban)
            "FUNICULAR" -> Pair(R.drawable.publictransport_ic_logo_funicular, R.color.publictransport_funicular)
            "CABLE_CAR" -> Pair(R.drawable.publictransport_ic_logo_cable, R.color.publictransport_cablecar)
            "REGIONAL_RAIL" -> Pair(R.drawable.publictransport_ic_logo_rail, R.color.publictransport_regional)
            "INTER_REGIONAL_RAIL" -> Pair(R.drawable.publictransport_ic_logo_rail, R.color.publictransport_inter)
            "GONDOLA_LIFT" -> Pair(R.drawable.publictransport_ic_logo_gondola, R.color.publictransport_gondola)
            "RACK_AND_PINION_RAILWAY" -> Pair(R.drawable.publictransport_ic_logo_rack, R.color.publictransport_rack)
            else -> Pair(R.drawable.publictransport_ic_logo_multi, R.color.publictransport_other)
        }
    }

    /**
     * Resolves the themed line-stroke color resource to a packed ARGB int on each call; it is not
     * cached.
     */
    override fun getWalkingPathColor() = ContextCompat.getColor(application, R.color.theme_line_stroke)
}
