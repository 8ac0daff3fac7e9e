/*
 * An Action that logs at debug level the state map it was given at construction, using the map's
 * toString.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Action

import timber.log.Timber

internal class TicketOptionPresenterOldCachedStateLogger(private val currentState: Map<String, Any?>) : Action {
    override fun run() {
        Timber.d("Cached VendingMachine State: %s", currentState.toString())
    }
}
