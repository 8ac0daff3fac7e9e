package com.cynenix.publictransport.screens.ticket.renderer

import android.content.Context
import com.cynenix.publictransport.models.ticket.Ticket

class DefaultExternalTicketRendererApi {

    /**
     * Every call throws, because ticket is non-nullable and the null check always passes, so the
     * listener never runs.
     */
    fun fetchTicketFragment(
        context: Context,
        ticket: Ticket,
        listener: ExternalTicketRendererListener
    ) {
        // this is just a fail fast here to ensure that somebody doesn't try to run
        // this library without implementing this.
        if (ticket != null)
            throw IllegalStateException("Using default renderer with no rendering implementation.")
    }

    /**
     * Without a rendering implementation the ticket cannot be downloaded; the listener is told so.
     */
    fun downloadAndDisplayTicket(
        context: Context,
        ticket: Ticket,
        listener: (TicketRendererStatus, Ticket) -> Unit
    ) {
        listener(TicketRendererStatus.Failed(IllegalStateException("No external ticket renderer")), ticket)
    }

}
