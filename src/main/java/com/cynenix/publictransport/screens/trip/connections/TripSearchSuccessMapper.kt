/*
 * Turns a successful service reply into an untagged Success state carrying every trip it returned.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.screens.trip.TransitTripsResponse

import io.reactivex.functions.Function

internal object TripSearchSuccessMapper : Function<TransitTripsResponse, TripResponse> {

    override fun apply(t: TransitTripsResponse): TripResponse {
        return TripResponse.Success(
            t.trips
        )
    }
}
