/*
 * Top-level service information: operating zones, info URL, optional paratransit phone number and
 * passenger limit.
 */
package com.cynenix.ondemand.rider.service.information

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceInformation(
    val operatingZones: List<OperatingZone>,
    val infoUrl: String,
    val paratransitPhoneNumber: String?,
    val maxPassengers: Int
)
