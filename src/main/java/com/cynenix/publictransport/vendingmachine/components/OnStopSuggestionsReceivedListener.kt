/*
 * Callback that receives a list of suggested stops as Places.
 */
package com.cynenix.publictransport.vendingmachine.components

import com.cynenix.search.model.Place

interface OnStopSuggestionsReceivedListener {

    fun onSuggestionsReceived(places: List<Place>)
}
