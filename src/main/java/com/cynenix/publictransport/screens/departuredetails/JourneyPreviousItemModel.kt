/*
 * Like JourneyLastItemModel, with the same seven-field hash, but passes constant 1 and has no
 * selection flag.
 */
package com.cynenix.publictransport.screens.departuredetails

import java.util.Objects

data class JourneyPreviousItemModel(override val journey: Journey)
    : JourneysAdapterModel(Objects.hash(journey.stopId, journey.name, journey.arrivalTime,
    journey.expectedArrivalTime, journey.departureTime, journey.expectedDepartureTime,
    journey.platform), journey, 1)
