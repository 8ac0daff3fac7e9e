/*
 * Pairs a list of trips with a correlation id that may be null.
 */
package com.cynenix.ondemand.rider.service.trips

data class TripsWithResponseId(val trips: List<Trip>, val correlationId: String?)
