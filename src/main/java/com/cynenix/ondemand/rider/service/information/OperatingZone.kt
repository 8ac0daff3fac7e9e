/*
 * Named operating zone with its timetable entries, parsed from JSON by Moshi.
 */
package com.cynenix.ondemand.rider.service.information

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperatingZone(
    val name: String,
    val timetable: List<TimeTable>
)
