/*
 * Success handler for creating a favorite: it hides loading, reloads local suggestions so the new
 * favorite is listed, then hands the favorite to the view.
 */
package com.cynenix.searchui

import com.cynenix.user.models.Favorite
import io.reactivex.functions.Consumer

private class FavoriteCreatedConsumer(private val presenter: SearchPresenter) : Consumer<Favorite> {
    override fun accept(it: Favorite?) {
        presenter.view?.showLoading(false)
        presenter.loadLocalSuggestions()
        presenter.view?.favoriteCreated(it!!)
    }
}
