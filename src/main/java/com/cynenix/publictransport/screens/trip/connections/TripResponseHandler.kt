/*
 * Receives trip search states: acceptState for the first search, acceptLoadMoreTripsState for
 * earlier or later trips.
 */
package com.cynenix.publictransport.screens.trip.connections

interface TripResponseHandler{
    fun acceptLoadMoreTripsState(state: TripResponse)

    fun acceptState(state: TripResponse)
}
