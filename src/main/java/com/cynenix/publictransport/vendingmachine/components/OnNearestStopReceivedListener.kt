package com.cynenix.publictransport.vendingmachine.components

import com.cynenix.search.model.Place

/**
 * Callback that receives the single nearest stop as a Place, or null when none was found.
 */
interface OnNearestStopReceivedListener {

    fun onNearestStopReceived(nearest: Place?)
}
