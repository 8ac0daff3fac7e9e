/*
 * Exposes trip search results as an Observable stream that may emit more than once.
 */
package com.cynenix.walk.network

import com.cynenix.search.trip.TripSearchResult
import io.reactivex.Observable

interface WalkTripResponseProvider {
  fun getTripSearchResult(): Observable<TripSearchResult>
}
