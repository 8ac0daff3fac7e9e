/*
 * The error path of the nearest-stop lookup. It sends the listener null before logging the
 * throwable, so the listener gets an answer even when the lookup fails.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.components.OnNearestStopReceivedListener

import io.reactivex.functions.Consumer

import timber.log.Timber

internal class TicketOptionPresenterOldNearestStopErrorHandler(private val listener: OnNearestStopReceivedListener) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        listener.onNearestStopReceived(null)
        Timber.e(throwable)
    }
}
