/*
 * Holds one vehicle's id, position and optional heading; Moshi codegen serializes it through
 * VehicleJsonAdapter.
 */
package com.cynenix.ondemand.rider.service.vehicles

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Vehicle(
    val vehicleId: String,
    val location: Location,
    val heading: Double?
)
