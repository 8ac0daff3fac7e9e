/*
 * Completion action for deleting a favorite: it hides loading, reloads local suggestions, then
 * tells the view which favorite id was removed.
 */
package com.cynenix.searchui

import io.reactivex.functions.Action

private class FavoriteDeletedAction(private val presenter: SearchPresenter, private val favoriteId: String) : Action {
    override fun run() {
        presenter.view?.showLoading(false)
        presenter.loadLocalSuggestions()
        presenter.view?.favoriteDeleted(favoriteId)
    }
}
