/*
 * Routes a finished TicketBooking by the renderer of the first ticket's selected layout. A
 * "tickeos" renderer marks the booking with false and emits DownloadTicket. Any other renderer, or
 * a null layout, ends buying and emits Success with the tickets.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.booking.api.v2.model.TicketBooking

import io.reactivex.functions.Consumer

@Suppress("UNCHECKED_CAST")
internal class TicketOptionPresenterOldBookingResultHandler(private val presenter : TicketOptionPresenterOld) : Consumer<TicketBooking> {
    override fun accept(ticketBooking: TicketBooking) {
        // first() throws NoSuchElementException when the booking has no tickets.
        val ticketLayout = ticketBooking.tickets.first().data.selectedTicketLayout
        if (ticketLayout?.renderer == "tickeos") {
            presenter.ticketProcessingViewModel.markBookingAsComplete(false)
            presenter.bookingResultRelay.accept(TicketOptionPresenterOld.TicketBookingResult.DownloadTicket(ticketBooking.tickets))
        }
        else {
            // Only this branch emits false here, so on the tickeos branch buyingInProgress keeps
            // its earlier value.
            presenter.buyingInProgress.onNext(false)
            presenter.ticketProcessingViewModel.markBookingAsComplete(true)
            presenter.bookingResultRelay.accept(TicketOptionPresenterOld.TicketBookingResult.Success(ticketBooking.tickets))
        }
    }

}
