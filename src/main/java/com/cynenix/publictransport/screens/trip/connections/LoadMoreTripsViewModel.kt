package com.cynenix.publictransport.screens.trip.connections

import org.threeten.bp.OffsetDateTime

/**
 * Load-more row model; its fields become the arguments of onLoadMoreTrips.
 */
data class LoadMoreTripsViewModel(
    val startTime: OffsetDateTime,
    val providerId: String,
    val type: LoadMoreType?
) : ConnectionAdapterViewModel()
