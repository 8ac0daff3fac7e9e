package com.cynenix.mobility.config

/**
 * Enumeration of default locations.
 *
 * @property longitude Longitude of location.
 * @property latitude Latitude of location.
 */
sealed class AppDefaultLocation(val longitude: Double, val latitude: Double) {
    /**
     * This location is used to compute a bounding box for app if the backend
     * does not offer default boundaries.
     */
    object NorthEast : AppDefaultLocation(15.05078, 55.14777)
    /**
     * Constructor takes longitude before latitude, the reverse of LatLng. These two corners form
     * the fallback bounds.
     */
    object SouthWest : AppDefaultLocation(5.864417, 47.26543)

    companion object
}
