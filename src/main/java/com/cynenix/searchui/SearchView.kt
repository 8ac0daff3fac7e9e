/*
 * The calls a search presenter makes on its view: loading indicators, suggestion lists, results of
 * creating and deleting favorites, the availability of location, and starting a connection search
 * between two places.
 */
package com.cynenix.searchui

import com.cynenix.mvp.MVPView
import com.cynenix.search.model.Place
import com.cynenix.user.models.Favorite

interface SearchView : MVPView {

    fun showLoading(isLoading: Boolean)
    fun showPlacesLoading(isLoading: Boolean)
    fun showSuggestions(suggestions: MutableList<PlacesAdapterViewModel>, searchResults: Boolean, showSearchProvider: Boolean)
    fun showNoSuggestions()
    fun createFavoriteShortcut(favorite: Favorite)
    fun favoriteCreated(favorite: Favorite)
    fun favoriteCreateError()
    fun favoriteDeleted(favoriteId: String)
    fun favoriteDeleteError()
    fun setCurrentPositionAvailable()
    fun showOriginDestinationSame()
    fun startConnectionMaster(origin: Place, destination: Place)
    fun showNoLocationAvailable()

}
