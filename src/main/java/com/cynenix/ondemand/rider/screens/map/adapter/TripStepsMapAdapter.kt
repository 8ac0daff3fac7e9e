/*
 * Passes each trip change on to four map adapters that share one map and context.
 */
package com.cynenix.ondemand.rider.screens.map.adapter

import android.content.Context
import com.cynenix.mapabstraction.MapController
import com.cynenix.ondemand.rider.service.trips.Trip

class TripStepsMapAdapter(context: Context, map: MapController) :
    AbstractTripMapAdapter(context, map) {
    private val adapters: List<AbstractTripMapAdapter> = listOf(
        FootStepMapAdapter(context, map),
        TransitStepMapAdapter(context, map),
        ShuttleStepMapAdapter(context, map),
        EndMapAdapter(context, map)
    )

    override fun setTrip(trip: Trip?) {
        // Each child gets the same trip, null included, in list order.
        adapters.forEach { p -> p.setTrip(trip) }
    }
}
