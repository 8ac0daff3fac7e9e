/*
 * A booking action that passes its type to HistoricalBookingAction and carries the initialVmState
 * map and an agency string.
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep
import com.cynenix.msp.book.historical.HistoricalBookingAction

@Keep
class TicketHistoricalBookingAction(type: String, val initialVmState: Map<String, Any>, val agency: String): HistoricalBookingAction(type)
