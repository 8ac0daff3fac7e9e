/*
 * On error, it hides loading and shows the no-location state without logging the throwable.
 */
package com.cynenix.searchui

import io.reactivex.functions.Consumer

private class WaitForLocationErrorConsumer(private val presenter: SearchPresenter) : Consumer<Throwable> {
    override fun accept(it: Throwable?) {
        presenter.view?.showLoading(false)
        presenter.view?.showNoLocationAvailable()
    }
}
