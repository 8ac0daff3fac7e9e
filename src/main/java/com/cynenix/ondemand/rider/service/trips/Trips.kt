/*
 * Wraps a list of trips in one JSON object with a generated adapter.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Trips(val trips: List<Trip>)
