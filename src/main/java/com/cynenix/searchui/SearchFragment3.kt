package com.cynenix.searchui

import com.cynenix.R
import com.cynenix.theme.widget.ThemeSearchHeader
import io.reactivex.functions.Predicate

class SearchFragment3<T>(private val id: Int, private val fragment: Any) : Predicate<T> {

    override fun test(text: T): Boolean {
        // we don't want this to be triggered when the origin/destination is a suggestion or
        // when the swap button has been clicked
        var searchFragment = fragment as SearchFragment
        // The header is looked up on every test, so the fragment's view must exist here.
        var searchHeader: ThemeSearchHeader = searchFragment.requireView().findViewById(R.id.searchHeader)
        // Id 0 checks origin and 1 destination; true lets the text through, other ids throw.
        return when (id) {
            0 -> !(searchHeader.origin.containsSuggestion() || searchFragment.isSwapButtonClicked)
            1 -> !(searchHeader.destination.containsSuggestion() || searchFragment.isSwapButtonClicked)
            else -> throw NullPointerException()
        }
    }

}
