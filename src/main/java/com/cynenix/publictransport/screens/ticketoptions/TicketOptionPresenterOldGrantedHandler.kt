/*
 * On false, tells the listener there is no nearest stop by passing null. On true it does nothing,
 * so the stop must come from elsewhere.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.components.OnNearestStopReceivedListener

import io.reactivex.functions.Consumer

internal class TicketOptionPresenterOldGrantedHandler(private val listener: OnNearestStopReceivedListener) : Consumer<Boolean>{
    override fun accept(it: Boolean) {
        if (!it) {
            listener.onNearestStopReceived(null)
        }
    }
}
