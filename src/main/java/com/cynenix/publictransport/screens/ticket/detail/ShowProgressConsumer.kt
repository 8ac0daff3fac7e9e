/*
 * Side-effect step of setupView that shows the progress indicator when an asset is emitted; the
 * asset value itself is ignored.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.cynenix.configuration.Asset
import io.reactivex.functions.Consumer

class ShowProgressConsumer(private val presenter: HtmlTicketDetailPresenter) : Consumer<Asset> {
    override fun accept(asset: Asset) {
        presenter.view?.showProgress(true)
    }
}
