/*
 * Converts a load-more state into a TripSearchResult by running the interactor's
 * toTripSearchResult extension with the interactor as receiver. Progress must be filtered out
 * before this point.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.search.trip.TripSearchResult

import io.reactivex.functions.Function

internal class LoadMoreResultMapper(private val interactor: TripSearchInteractor) : Function<TripResponse, TripSearchResult> {
    override fun apply(response: TripResponse): TripSearchResult {
        return with(interactor) { response.toTripSearchResult() }
    }
}
