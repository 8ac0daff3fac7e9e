/*
 * Draws the deferred, non-secure ticket assets once the element stream has completed. It loads
 * each asset's SVG in list order and passes the SVG with its asset to the view on the main
 * scheduler. concatMap starts the next load only after the previous one finishes, so assets are
 * drawn in the order TicketElementConsumer added them. The subscription is queued on the
 * presenter's eventScheduler.
 */
package com.cynenix.publictransport.screens.ticket.detail

import com.caverock.androidsvg.SVG
import com.cynenix.publictransport.models.ticket.TicketAsset
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import timber.log.Timber

internal class AssetSubscriber(
    private val presenter: TicketDetailPresenter
) : Action {

    override fun run() {
        presenter.eventScheduler.enqueue(
            4,
            Observable.fromIterable(presenter.assetList)
                .concatMap {
                    // Observable.just(it) pairs the single parsed SVG with the asset it came from.
                    // If any SVG fails to load or parse, the whole stream errors into Timber, and
                    // the assets after it are not drawn.
                    presenter.getSVG(it).toObservable()
                        .zipWith(
                            Observable.just(it),
                            BiFunction { svg: SVG, asset: TicketAsset -> Pair(svg, asset) }
                        )
                }
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.mainScheduler)
                .subscribe(
                    { presenter.view?.createAssetView(it.first, it.second) },
                    Timber::e
                )
        )
    }

}
