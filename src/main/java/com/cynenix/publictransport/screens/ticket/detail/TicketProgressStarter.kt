/*
 * Turns the view's progress indicator on for each element, before TicketElementConsumer turns it
 * off again.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.publictransport.models.ticket.TicketElement
import io.reactivex.functions.Consumer

internal class TicketProgressStarter(
    private val presenter: TicketDetailPresenter
) : Consumer<TicketElement> {

    override fun accept(ticketElement: TicketElement) {
        presenter.view?.showProgress(true)
    }
}
