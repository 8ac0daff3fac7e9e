package com.cynenix.configuration

import androidx.annotation.Keep

/**
 * Nothing checks the coordinates on creation; call isValid before relying on them.
 */
@Keep
data class ConfigLocation(
    /**
     * The assumed latitude
     */
    val latitude: Double,

    /**
     * The assumed longitude
     */
    val longitude: Double
) {

    /**
     * @return true if longitude and latitude are valid coordinates.
     */
    fun isValid(): Boolean =
        latitude in MIN_LATITUDE..MAX_LATITUDE &&
                longitude in MIN_LONGITUDE..MAX_LONGITUDE

    /**
     * The bounds are inclusive, so ±90 and ±180 pass; NaN fails every range check.
     */
    companion object {
        /**
         * The minimum valid latitude value = -90.0.
         */
        const val MIN_LATITUDE = -90.0

        /**
         * The maximum valid latitude value = 90.0.
         */
        const val MAX_LATITUDE = 90.0

        /**
         * The minimum valid longitude value = -180.0.
         */
        const val MIN_LONGITUDE = -180.0

        /**
         * The maximum valid longitude value = 180.0.
         */
        const val MAX_LONGITUDE = 180.0
    }
}
