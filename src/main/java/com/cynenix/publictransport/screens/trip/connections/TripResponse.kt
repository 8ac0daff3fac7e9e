/*
 * Models the states of a trip search: trips loaded, an error, or loading in progress. showProgress
 * is true only for Progress. type is null for the first search and set for load-more requests.
 */
package com.cynenix.publictransport.screens.trip.connections

import android.annotation.SuppressLint

import com.cynenix.publictransport.screens.trip.Trip

@SuppressLint("SyntheticAccessor")
sealed class TripResponse(val showProgress: Boolean, open val type: LoadMoreType? = null) {
    data class Success(val trips: List<Trip>, override val type: LoadMoreType? = null) : TripResponse(false, type)
    data class Failure(val throwable: Throwable, override val type: LoadMoreType? = null) : TripResponse(false, type)
    data class Progress(override val type: LoadMoreType? = null) : TripResponse(true, type)
}
