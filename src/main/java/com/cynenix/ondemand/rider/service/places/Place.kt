/*
 * Identifies a place by id and name, with its location; all three are required.
 */
package com.cynenix.ondemand.rider.service.places

import com.cynenix.ondemand.rider.service.trips.Location
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Place(
        val id: String,
        val name: String,
        val location: Location)
