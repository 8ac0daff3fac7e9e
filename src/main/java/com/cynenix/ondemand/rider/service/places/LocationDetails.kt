/*
 * Pairs a place with an optional maximum walking distance.
 */
package com.cynenix.ondemand.rider.service.places

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LocationDetails(
        val place: Place,
        val maxWalkingDistance: Float? = null)
