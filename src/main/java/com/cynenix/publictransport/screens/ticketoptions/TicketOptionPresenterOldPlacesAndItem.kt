/*
 * Combines a place list with a search item by storing the list in the item's result and returning
 * that same item, so the item is changed in place.
 */
package com.cynenix.publictransport.screens.ticketoptions

import com.cynenix.publictransport.screens.ticketoptions.TicketOptionPresenterOld.SearchItem
import com.cynenix.search.model.Place

import io.reactivex.functions.BiFunction

internal object TicketOptionPresenterOldPlacesAndItem : BiFunction<List<Place>, SearchItem, SearchItem> {
    override fun apply(places: List<Place>, searchItem: SearchItem) = searchItem.apply {
        result = places
    }
}
