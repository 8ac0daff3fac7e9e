/*
 * Passes each ProcessStateResult from the subscribed stream to presenter.handleStateUpdate
 * unchanged.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.vendingmachine.ProcessStateResult

import io.reactivex.functions.Consumer

internal class TicketOptionPresenterOldEventFiredHandler(private val presenter : TicketOptionPresenterOld) : Consumer<ProcessStateResult>{
    override fun accept(it: ProcessStateResult) {
        presenter.handleStateUpdate(it)
    }
}
