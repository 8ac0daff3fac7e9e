/*
 * Forwards each load-more state, Progress included, to the handler's acceptLoadMoreTripsState.
 */
package com.cynenix.publictransport.screens.trip.connections

import io.reactivex.functions.Consumer

internal class LoadMoreStateConsumer(private val handler: TripResponseHandler) : Consumer<TripResponse> {
    override fun accept(state: TripResponse) {
        handler.acceptLoadMoreTripsState(state)
    }
}
