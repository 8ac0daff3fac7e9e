/*
 * Turns a first-search error into an untagged Failure state, so the search stream ends with a
 * value rather than an error.
 */
package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Function

internal object TripSearchFailureMapper : Function<Throwable, TripResponse> {

    override fun apply(t: Throwable): TripResponse {
        return TripResponse.Failure(
            t
        )
    }

}
