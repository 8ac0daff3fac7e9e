/*
 * Describes one step with a type and start and end points, plus optional details such as vehicle,
 * headsign, color, intermediate stops, walking and waiting times and a realtime flag.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Step(
    val type: String,
    val start: StepStartEnd,
    val end: StepStartEnd,
    val path: String?,
    val vehicleType: String?,
    val name: String?,
    val headsign: String?,
    val color: Color?,
    val intermediateStops: List<IntermediateStop>?,
    val mode: String?,
    val walkingTime: Int?,
    val waitingTime: Int?,
    val message: String?,
    val realtime: Boolean?
) : Serializable {
    companion object
}
