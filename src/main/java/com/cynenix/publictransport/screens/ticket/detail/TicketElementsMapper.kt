/*
 * Turns the display configuration into a stream of layout elements, emitted in list order. A
 * single layout is used if the display has one. Otherwise, the ticket's selected layout id is
 * looked up in the layouts map.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.models.ticket.TicketDisplay
import com.cynenix.publictransport.models.ticket.TicketElement
import com.cynenix.publictransport.models.ticket.TicketLayout
import io.reactivex.Observable
import io.reactivex.functions.Function

internal class TicketElementsMapper(
    private val presenter: TicketDetailPresenter,
    private val ticket: Ticket
) : Function<TicketDisplay, Observable<TicketElement>> {

    override fun apply(display: TicketDisplay): Observable<TicketElement> {
        val layout: TicketLayout = display.layout ?: run {
            // requireNotNull throws IllegalArgumentException when there is no selected layout, no
            // layouts map, or no entry for the id. The stream then errors into Timber, and nothing
            // is drawn.
            val id = requireNotNull(ticket.data.selectedTicketLayout).id
            requireNotNull(requireNotNull(display.layouts)[id])
        }
        return Observable.fromIterable(layout.elements)
    }
}
