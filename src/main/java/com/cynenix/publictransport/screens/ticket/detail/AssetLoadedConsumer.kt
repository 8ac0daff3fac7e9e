/*
 * Final consumer of setupView: once an asset has been chosen, it hides the progress indicator and
 * hands the asset to resolveHtmlAsset for loading.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.configuration.Asset
import com.cynenix.publictransport.models.ticket.Ticket
import io.reactivex.functions.Consumer

class AssetLoadedConsumer(
    private val presenter: HtmlTicketDetailPresenter,
    private val ticket: Ticket
) : Consumer<Asset> {
    override fun accept(asset: Asset) {
        presenter.view?.showProgress(false)
        presenter.resolveHtmlAsset(ticket, asset)
    }
}
