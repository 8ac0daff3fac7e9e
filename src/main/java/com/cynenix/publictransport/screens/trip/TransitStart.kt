/*
 * A serializable data record holding a scheduled time, an optional expected time, a name and an
 * optional realtime flag.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class TransitStart(
    val scheduledTime: OffsetDateTime,
    val expectedTime: OffsetDateTime?,
    val name: String,
    val realtime: Boolean?
) : Serializable {
  companion object
}
