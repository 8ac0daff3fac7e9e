/*
 * Booking content that passes its id to HistoricalBookingContent and adds the booked tickets and
 * an optional action.
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep
import com.cynenix.msp.book.historical.HistoricalBookingContent

@Keep
class TicketHistoricalBookingContent(id: String, val tickets: List<Ticket>, val action: TicketHistoricalBookingAction?): HistoricalBookingContent(id)
