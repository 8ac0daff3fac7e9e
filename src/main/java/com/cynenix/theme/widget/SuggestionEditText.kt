/*
 * An editable text field that can hold a Suggestion alongside its text, and drops it when the text
 * is cleared through the clear listener or through clear().
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet
import com.cynenix.theme.model.Suggestion

class SuggestionEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ClearableEditText(context, attrs) {

    var suggestion: Suggestion<*>? = null

    init {
        clearTextListener = object : ClearTextListener {
            override fun onTextCleared() {
                suggestion = null
            }
        }
    }

    fun containsSuggestion(): Boolean = suggestion != null

    val textOrEmptyString: String get() = text?.toString() ?: ""

    fun clear() {
        suggestion = null
        setText(null)
    }

    /**
     * Text made only of characters up to space, such as two spaces and a newline, counts as empty,
     * as does null text.
     */
    fun isEmpty(): Boolean = text?.toString()?.trim { it <= ' ' }
        ?.length
        ?.equals(0) ?: true
}
