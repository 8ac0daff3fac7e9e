/*
 * Moshi model for a JSON object holding a single required areas field.
 */
package com.cynenix.ondemand.rider.service.areas

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperatingAreas(
    val areas: Areas
)
