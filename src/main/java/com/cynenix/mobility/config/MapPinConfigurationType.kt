package com.cynenix.mobility.config

import androidx.annotation.Keep

/**
 * Types of map pin configurations, each with the designation used by the backend.
 */
@Keep
enum class MapPinConfigurationType(val backendDesignation: String) {
    VEHICLE("vehicle"),
    STATION("station"),
    EMPTY_STATION("emptyStation"),
    ELECTRIC_STATION("electricStation"),
    ELECTRIC_EMPTY_STATION("electricEmptyStation")
}
