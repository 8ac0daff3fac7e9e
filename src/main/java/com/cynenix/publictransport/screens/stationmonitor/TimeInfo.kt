/*
 * Holds two text lines, which the generated Moshi adapter reads and writes as JSON.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TimeInfo(
    val firstLine : String,
    val secondLine : String
)
