/*
 * A historical booking for tickets that passes service and provider to HistoricalBooking and adds
 * ticket-specific booking content.
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep
import com.cynenix.msp.book.historical.HistoricalBooking

@Keep
class TicketHistoricalBooking(override val service: String, override val provider: String, val booking: TicketHistoricalBookingContent): HistoricalBooking(service, provider)
