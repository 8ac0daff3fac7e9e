/*
 * Converts a first-search state into a TripSearchResult through the interactor's
 * toTripSearchResult extension. Progress must be filtered out before this point.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.search.trip.TripSearchResult

import io.reactivex.functions.Function

internal class TripSearchResultMapper(private val interactor: TripSearchInteractor) : Function<TripResponse, TripSearchResult> {
    override fun apply(response: TripResponse): TripSearchResult {
        return with(interactor) { response.toTripSearchResult() }
    }
}
