/*
 * Observes single tickets for the activity: id 0 shows the ticket wrapped in a one-item list, and
 * id 1 marks its download in progress and starts it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import androidx.lifecycle.Observer
import com.cynenix.publictransport.models.ticket.Ticket

internal class TicketOptionTicketObserver(
        private val id: Int,
        private val captured: TicketOptionActivity) : Observer<Ticket> {
    override fun onChanged(t: Ticket) {
        when (id) {
            0 -> captured.showTicket(listOf(t))
            1 -> {
                // Progress is shown before downloadTicket is called, so the indicator is already
                // up before any result arrives.
                captured.ticketProcessingViewModel.showTicketDownloadInProgress(t)
                captured.downloadTicket(t)
            }
            else -> throw AssertionError()
        }
    }
}
