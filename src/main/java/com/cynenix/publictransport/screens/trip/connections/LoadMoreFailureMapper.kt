/*
 * Turns a load-more error into a Failure state tagged with its LoadMoreType, so the stream ends
 * with a value instead of an error.
 */
package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Function

internal class LoadMoreFailureMapper(private val loadMoreType: LoadMoreType) : Function<Throwable, TripResponse> {
    override fun apply(t: Throwable): TripResponse {
        return TripResponse.Failure(
            t,
            loadMoreType
        )
    }
}
