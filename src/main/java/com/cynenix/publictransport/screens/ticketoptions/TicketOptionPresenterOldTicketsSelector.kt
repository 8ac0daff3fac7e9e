/*
 * Maps a TicketBooking response to its tickets list, for streams that need only the tickets and
 * not the booking.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking

import io.reactivex.functions.Function

internal object TicketOptionPresenterOldTicketsSelector : Function<TicketBooking, List<Ticket>> {
    override fun apply(response: TicketBooking) = response.tickets
}
