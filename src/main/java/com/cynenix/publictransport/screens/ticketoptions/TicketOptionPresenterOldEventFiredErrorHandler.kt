/*
 * Shows an error from the event stream on the view. Nothing happens while the view is null.
 */
package com.cynenix.publictransport.screens.ticketoptions

import io.reactivex.functions.Consumer

internal class TicketOptionPresenterOldEventFiredErrorHandler(private val presenter : TicketOptionPresenterOld) : Consumer<Throwable>{
    override fun accept(it: Throwable) {
        presenter.view?.showError(it)
    }
}
