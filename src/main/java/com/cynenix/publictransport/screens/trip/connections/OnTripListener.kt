package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.screens.trip.Deeplink
import com.cynenix.publictransport.screens.trip.Trip
import org.threeten.bp.OffsetDateTime

/**
 * Callbacks from connection rows to their host: taps on trips, deeplinks and prices, load-more
 * requests, and the two loading flags LoadLaterTripsViewHolder reads when binding.
 */
interface OnTripListener {
    fun onTripClicked( trip: Trip )

    fun onDeeplinkClicked( deeplink: Deeplink )

    fun onPriceClicked( trip: Trip )

    fun onLoadMoreTrips(providerId: String, departureTime: OffsetDateTime, type: LoadMoreType?)

    val isLaterTripsBeingLoaded: Boolean
    val isEarlierTripsBeingLoaded: Boolean

}
