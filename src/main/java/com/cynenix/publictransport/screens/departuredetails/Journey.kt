/*
 * Describes one stop on a departure's trip, read from JSON by Moshi. Scheduled arrival and
 * departure times are required, while the expected times and the platform may be null.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.publictransport.screens.stationmonitor.DepartureStatus
import com.cynenix.publictransport.screens.stationmonitor.Info
import com.cynenix.publictransport.screens.stationmonitor.Line
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Journey(
  val stopId: String,
  val name: String,
  val location: List<Double>,
  val arrivalTime: OffsetDateTime,
  val expectedArrivalTime: OffsetDateTime?,
  val departureTime: OffsetDateTime,
  val expectedDepartureTime: OffsetDateTime?,
  val platform: String?,
  val lines: List<Line>,
  val status: DepartureStatus,
  val infos: List<Info>,
  val icons: List<String>
)
