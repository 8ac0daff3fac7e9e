/*
 * Keeps a place pair unless areLocationTooClose holds, so only pairs 0 to 100 metres apart are
 * dropped, and identical points pass.
 */
package com.cynenix.searchui

import com.cynenix.search.model.Place
import io.reactivex.functions.Predicate

private class WaitForLocationPredicate(private val presenter: SearchPresenter) : Predicate<Pair<Place, Place>> {
    override fun test(placesPair: Pair<Place, Place>): Boolean {
        return !presenter.areLocationTooClose(placesPair.first, placesPair.second)
    }
}
