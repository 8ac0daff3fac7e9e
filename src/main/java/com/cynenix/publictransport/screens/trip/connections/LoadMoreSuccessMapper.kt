/*
 * Turns a successful service reply into a Success state that holds all its trips. The state is
 * tagged with the load-more type, so the handler can tell it apart from a first search.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.screens.trip.TransitTripsResponse

import io.reactivex.functions.Function

internal class LoadMoreSuccessMapper(private val loadMoreType: LoadMoreType) : Function<TransitTripsResponse, TripResponse> {
    override fun apply(t: TransitTripsResponse): TripResponse {
        return TripResponse.Success(
            t.trips,
            loadMoreType
        )
    }
}
