/*
 * Describes a trip booking request between two places with passenger strings; wheelchair defaults
 * to false and departureTime to null.
 */
package com.cynenix.ondemand.rider.service.trips

import com.squareup.moshi.JsonClass
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class TripRequest(
  val origin: Place,
  val destination: Place,
  val passengers: List<String>,
  val wheelchair: Boolean = false,
  val departureTime: Instant? = null
) {
  /**
   * Every field is optional and defaults to null.
   */
  @JsonClass(generateAdapter = true)
  data class Place(
    val id: String? = null,
    val location: Location? = null,
    val name: String? = null
  )
}
