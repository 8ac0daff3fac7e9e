/*
 * Holds the list of trips read from a trips response.
 */
package com.cynenix.publictransport.screens.trip

import androidx.annotation.Keep

@Keep
data class TransitTripsResponse(val trips: List<Trip>)
