/*
 * A zero-argument action that passes the holder's row view to the listener, and does nothing when
 * the listener is null.
 */
package com.cynenix.searchui

import android.view.View

class OptionsClickAction(private val holder: SuggestionViewHolder, private val listener: ((View) -> Unit)?) : () -> Unit {

    override fun invoke() {
        listener?.invoke(holder.itemView)
    }

}
