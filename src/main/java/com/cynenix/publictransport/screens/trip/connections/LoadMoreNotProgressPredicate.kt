/*
 * Lets load-more states through unless they are Progress, which only the handler needs to see.
 */
package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Predicate

internal object LoadMoreNotProgressPredicate : Predicate<TripResponse> {
    override fun test(response: TripResponse): Boolean {
        return response !is TripResponse.Progress
    }
}
