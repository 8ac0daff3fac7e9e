/*
 * Wraps a Journey for the list adapter and derives an id by hashing the stop id, name, times and
 * platform. Lines, status, infos and icons do not change the id.
 */
package com.cynenix.publictransport.screens.departuredetails

import java.util.Objects

data class JourneyItemModel(
  override val journey: Journey,
  val isSelectedStation: Boolean = false
) : JourneysAdapterModel(
    Objects.hash(
        journey.stopId,
        journey.name,
        journey.arrivalTime,
        journey.expectedArrivalTime,
        journey.departureTime,
        journey.expectedDepartureTime,
        journey.platform
    ), journey,
    0
)
