/*
 * Error handler for deleting a favorite: it hides loading, reports the failure to the view, then
 * logs the throwable.
 */
package com.cynenix.searchui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class FavoriteDeleteErrorConsumer(private val presenter: SearchPresenter) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        presenter.view?.showLoading(false)
        presenter.view?.favoriteDeleteError()
        Timber.e(it)
    }
}
