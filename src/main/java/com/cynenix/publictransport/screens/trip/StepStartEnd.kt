/*
 * A serializable data record for one end of a step: its name, location values, scheduled and
 * optional expected times, realtime flag and platform text.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class StepStartEnd(
    val name: String,
    val location: List<Double>,
    val expectedTime: OffsetDateTime?,
    val scheduledTime: OffsetDateTime,
    val realtime: Boolean?,
    val platformText: String?
) : Serializable {
  companion object
}
