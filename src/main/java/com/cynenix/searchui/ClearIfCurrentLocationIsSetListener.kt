/*
 * Reacts when a clearable suggestion field is emptied by passing that field and its places adapter
 * back to the fragment's setupClearBehaviour, which decides what happens next.
 */
package com.cynenix.searchui

import com.cynenix.theme.widget.ClearableEditText
import com.cynenix.theme.widget.SuggestionEditText

class ClearIfCurrentLocationIsSetListener(private val fragment: SearchFragment,
                                           private val editText: SuggestionEditText,
                                           private val adapter: PlacesAdapter) : ClearableEditText.ClearTextListener {

    override fun onTextCleared() {
        fragment.setupClearBehaviour(editText, adapter)
    }

}
