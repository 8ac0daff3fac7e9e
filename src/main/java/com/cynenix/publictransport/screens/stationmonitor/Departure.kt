/*
 * Holds one departure entry, parsed from JSON by a generated Moshi adapter. journeyId falls back
 * to an empty string when the key is absent, and platform is the only nullable field.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Departure(
    val journeyId: String = "",
    val line: Line,
    val headsign: String,
    val realtime: Boolean,
    val showInfoTitle: Boolean,
    val infos: List<Info>,
    val icons: List<String>,
    val platform: String?,
    val status: DepartureStatus,
    val expectedTime: OffsetDateTime,
    val scheduledTime: OffsetDateTime,
    val timeInfo: TimeInfo,
    val past: Boolean
)
