/*
 * Builds a JourneysAdapterModel from a Journey, hashing stopId, name, four times and platform, and
 * passing the constant 2.
 */
package com.cynenix.publictransport.screens.departuredetails

import java.util.Objects

data class JourneyLastItemModel(override val journey: Journey,
                           val isSelectedStation: Boolean = false)
    : JourneysAdapterModel(Objects.hash(journey.stopId, journey.name, journey.arrivalTime,
    journey.expectedArrivalTime, journey.departureTime, journey.expectedDepartureTime,
    journey.platform), journey, 2)
