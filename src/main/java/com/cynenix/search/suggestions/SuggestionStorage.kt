/*
 * Defines persistent storage for place suggestions. store writes one suggestion, getSuggestions
 * reads them with a max count, and Clearable adds clearing.
 */
package com.cynenix.search.suggestions

import com.cynenix.clearable.Clearable
import com.cynenix.search.model.Place
import com.cynenix.theme.model.Suggestion

import io.reactivex.Completable
import io.reactivex.Single

/**
 * Low level interface to persistent suggestion storage.
 */
interface SuggestionStorage : Clearable {

    fun store(suggestion: Suggestion<out Place>): Completable

    fun getSuggestions(max: Int): Single<List<Suggestion<Place>>>
}
