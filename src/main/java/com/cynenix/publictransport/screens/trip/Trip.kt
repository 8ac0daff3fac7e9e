/*
 * Describes one trip with its scheduled times, optional expected times, steps and transit start,
 * and it is Serializable. The JsonClass annotation requests a JSON adapter for it.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass

import java.io.Serializable

import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Trip(
    val provider: String,
    val expectedStartTime: OffsetDateTime?,
    val expectedEndTime: OffsetDateTime?,
    val scheduledStartTime: OffsetDateTime,
    val scheduledEndTime: OffsetDateTime,
    val steps: List<Step>,
    val realtime: Boolean?,
    val transitStart: TransitStart
): Serializable {
    // Excluded from equals, hashCode and toString.
    var fare: Fare? = null
    /**
     * Defaults to an empty string rather than null, so it can be read before anything assigns it.
     */
    var uuid: String = ""
    var durationText: String = ""

    /**
     * The empty companion object lets extension functions be declared on Trip.Companion.
     */
    companion object
}
