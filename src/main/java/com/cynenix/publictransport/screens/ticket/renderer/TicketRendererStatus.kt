/*
 * States of a ticket render: loading, success carrying an optional fragment, or failure carrying
 * an optional error.
 */
package com.cynenix.publictransport.screens.ticket.renderer

import androidx.fragment.app.Fragment

sealed class TicketRendererStatus {

    object Loading : TicketRendererStatus()

    data class Success(
        var ticketFragment: Fragment? = null
    ) : TicketRendererStatus()

    /**
     * The default renderer's download always reports this, with an IllegalStateException.
     */
    data class Failed(
        var error: Throwable? = null
    ) : TicketRendererStatus()

}
