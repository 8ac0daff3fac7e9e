/*
 * Public SDK surface that gathers booking and the map, trip, pin-drop and suggestion search
 * capabilities into one interface.
 */
package com.cynenix.ondemand.rider.network

import com.cynenix.msp.book.Bookable
import com.cynenix.search.SuggestionSearchable
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.map.pindrop.PinDropMapInteractionMode
import com.cynenix.search.trip.TripSearchable

public interface OnDemandRiderSdk : Bookable,
    MapSearchable, TripSearchable, PinDropMapInteractionMode, SuggestionSearchable {

    /**
     * Narrows the return type so callers get the on-demand delegate with its locationDetails.
     */
    public override fun getPinDropDelegate(): OnDemandPinDropDelegate
}
