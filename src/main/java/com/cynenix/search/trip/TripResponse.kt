package com.cynenix.search.trip

import androidx.annotation.Keep
import com.cynenix.search.model.Trip

/**
 * The trips that search/v1/trips/search found.
 */
@Keep
data class TripResponse(val trips: List<Trip>)
