/*
 * Error handler for creating a favorite: it hides loading, logs the throwable, then tells the view
 * the creation failed.
 */
package com.cynenix.searchui

import io.reactivex.functions.Consumer
import timber.log.Timber

private class FavoriteCreateErrorConsumer(private val presenter: SearchPresenter) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        presenter.view?.showLoading(false)
        Timber.e(it)
        presenter.view?.favoriteCreateError()
    }
}
