/*
 * Sends the listener the first place of the lookup result, or null when the list is empty, so
 * first() never runs on an empty list.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.components.OnNearestStopReceivedListener
import com.cynenix.search.model.Place

import io.reactivex.functions.Consumer

internal class TicketOptionPresenterOldNearestStopHandler(private val listener: OnNearestStopReceivedListener) : Consumer<List<Place>> {
    override fun accept(it: List<Place>) {
        listener.onNearestStopReceived(if (it.isEmpty()) null else it.first())
    }
}
