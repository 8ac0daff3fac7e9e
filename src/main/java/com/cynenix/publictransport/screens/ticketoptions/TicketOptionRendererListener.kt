/*
 * Routes ticket renderer status changes to the processing view model and the activity. Loading
 * shows download progress, Failed shows the error, and Success clears the processing state and
 * publishes the ticket.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.screens.ticket.renderer.TicketRendererStatus

internal class TicketOptionRendererListener(
        private val activity: TicketOptionActivity) : (TicketRendererStatus, Ticket) -> Unit {
    override fun invoke(status: TicketRendererStatus, ticket: Ticket) {
        // Loading is compared by equality, while the other states are matched by type because
        // Failed carries the error passed on below.
        if (status == TicketRendererStatus.Loading) {
            activity.ticketProcessingViewModel.showTicketDownloadInProgress(ticket)
        } else {
            // Any status other than Loading, Failed or Success falls through here and does
            // nothing.
            if (status is TicketRendererStatus.Failed) {
                activity.ticketProcessingViewModel.showTicketDownloadFailed(ticket, status.error)
            } else if (status is TicketRendererStatus.Success) {
                // On success, the cached booking parameters are cleared, the processing dialog is
                // hidden, the retry target is reset and touch input is unblocked before the ticket
                // is posted, so it appears with no stale dialog or blocked input.
                activity.viewModel.clearCachedBookingParams()
                val ticketProcessingViewModel = activity.ticketProcessingViewModel
                ticketProcessingViewModel.showProcessingDialogLiveData.postValue(TicketProcessingViewModel.DialogState.Hide)
                ticketProcessingViewModel.ticketDownloadToRetry = null
                activity.viewModel.blockTouchInputInVM.postValue(false)
                activity.showTicketLiveData.postValue(listOf(ticket))
            }
        }
    }
}
