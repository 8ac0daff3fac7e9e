package com.cynenix.theme.divider

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.cynenix.theme.R

/**
 * A one-line divider between list items in the theme's divider colour.
 */
class ThemeListItemDivider(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {
    init {
        ContextCompat.getDrawable(context, R.drawable.theme_list_divider)?.let { setDrawable(it) }
    }
}
