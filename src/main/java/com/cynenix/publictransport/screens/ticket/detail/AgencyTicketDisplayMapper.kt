/*
 * Picks one agency's HTML ticket display out of the remote display config, as the map step of the
 * presenter's setupView chain.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.publictransport.config.RemoteDisplayConfig
import com.cynenix.publictransport.models.ticket.html.HtmlTicketDisplay
import io.reactivex.functions.Function

class AgencyTicketDisplayMapper(private val agencyId: String) : Function<RemoteDisplayConfig, HtmlTicketDisplay> {
    override fun apply(displayConfig: RemoteDisplayConfig): HtmlTicketDisplay {
        // getValue throws when agencyId has no entry, and RxJava routes that exception to
        // setupView's error logger.
        return displayConfig.agencies.getValue(agencyId).ticketDisplay
    }
}
