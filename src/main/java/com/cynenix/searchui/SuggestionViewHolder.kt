/*
 * Holds a suggestion row, creates its options icon and list item lazily, and routes taps on the
 * trailing icon to a caller's listener.
 */
package com.cynenix.searchui

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.theme.widget.ThemeMultiLineListItem

class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    /**
     * LazyThreadSafetyMode.NONE skips synchronization, so these properties must be read from a
     * single thread, such as the UI thread.
     */
    val optionsDrawable by lazy(LazyThreadSafetyMode.NONE) { ContextCompat.getDrawable(itemView.context, R.drawable.searchui_ic_options) }
    val suggestionMultiLineListItem: ThemeMultiLineListItem by lazy(LazyThreadSafetyMode.NONE) { itemView.findViewById<ThemeMultiLineListItem>(R.id.suggestionWrapper) }

    /**
     * A tap on the trailing options icon reaches [listener] with the row view.
     */
    fun setOnOptionsClickListener(listener: ((View) -> Unit)?) {
        // A null listener still installs an OptionsClickAction, which then ignores taps instead of
        // removing the click handler.
        suggestionMultiLineListItem.setOnTrailingIconClickListener(OptionsClickAction(this, listener))
    }
}
