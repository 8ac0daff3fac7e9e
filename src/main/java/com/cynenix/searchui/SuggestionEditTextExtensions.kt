package com.cynenix.searchui

import com.cynenix.search.model.Place
import com.cynenix.theme.widget.SuggestionEditText
import com.cynenix.user.models.ProviderType

fun SuggestionEditText.moveCursorToEnd() {
    setSelection(text?.length ?: 0)
}

/** The field holds the current-location suggestion. */
fun SuggestionEditText.isCurrentLocation(): Boolean = suggestion?.id() == "current-location-id"

/**
 * The field holds the home or work favourite; a chosen favourite is a place whose provider type
 * is the favourite's type (see SearchFragment.onSelectFavorite).
 */
fun SuggestionEditText.isHomeOrWorkLocation(): Boolean =
    (suggestion?.content as? Place)?.providerType.let {
        it == ProviderType.Home.toString() || it == ProviderType.Work.toString()
    }
