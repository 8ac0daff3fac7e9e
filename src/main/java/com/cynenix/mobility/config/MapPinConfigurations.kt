/*
 * Map pin settings read from JSON through a generated Moshi adapter: a backend type string, an
 * optional hex color and an icon URL.
 */
package com.cynenix.mobility.config

import androidx.annotation.Keep
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class MapPinConfigurations(
    val type: String,
    @HexColor val color: Int? = null,
    val iconUrl: String
) {

    /**
     * Resolved when the object is built; null when no MapPinConfigurationType has a
     * backendDesignation equal to type.
     */
    @Transient val pinType = MapPinConfigurationType.values().firstOrNull { it.backendDesignation == type }
}
