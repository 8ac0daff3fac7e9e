/*
 * List item that wraps one trip for the connections adapter.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.screens.trip.Trip

internal data class TripViewModel(val trip: Trip) : ConnectionAdapterViewModel()
