/*
 * Drops Progress states from the first-search stream once the handler has already seen them.
 */
package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Predicate

internal object TripSearchNotProgressPredicate : Predicate<TripResponse> {
    override fun test(response: TripResponse): Boolean {
        return response !is TripResponse.Progress
    }

}
