package com.cynenix.mapabstraction

import android.location.Location

/**
 * A geographic position in degrees.
 */
data class LatLng(val latitude: Double, val longitude: Double) {

    /**
     * Great-circle distance to the other position in metres.
     */
    fun distanceTo(other: LatLng): Double {
        val results = FloatArray(1)
        Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results)
        return results[0].toDouble()
    }
}
