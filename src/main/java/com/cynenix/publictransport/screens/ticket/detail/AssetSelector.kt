/*
 * Chooses which layout asset of an HTML ticket display to load for a ticket, and emits it as a
 * one-item Observable for setupView's flatMap.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.configuration.Asset
import com.cynenix.publictransport.models.ticket.Ticket
import com.cynenix.publictransport.models.ticket.html.HtmlTicketDisplay
import io.reactivex.Observable
import io.reactivex.functions.Function

class AssetSelector(private val ticket: Ticket) : Function<HtmlTicketDisplay, Observable<Asset>> {
    override fun apply(display: HtmlTicketDisplay): Observable<Asset> {
        // A null layouts map throws IllegalArgumentException, which reaches setupView's error
        // logger.
        val layouts = requireNotNull(display.layouts)
        // A single layout is used as is; otherwise the ticket's selected layout is looked up
        val asset = when (layouts.size) {
            // For example, layouts {a→X} yields X whatever the ticket selected; {a→X, b→Y} with
            // selected id b yields Y; an empty map also goes to the id lookup and fails there.
            1 -> requireNotNull(layouts.values.first())
            else -> requireNotNull(layouts[requireNotNull(ticket.data.selectedTicketLayout).id])
        }

        return Observable.just(asset)
    }
}
