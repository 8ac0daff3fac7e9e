/*
 * Shows Line items in a horizontal RecyclerView backed by a LineAdapter that it creates in init.
 * setLines and setClickAction cast the adapter to LineAdapter, so they rely on no other adapter
 * being set afterwards.
 */
package com.cynenix.theme.widget

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.theme.R
import com.cynenix.theme.model.Line

class ThemeMspPanelSecondaryPublicTransport @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    fun setClickAction(action: (String) -> Unit) {
        (adapter as LineAdapter).click = action
    }

    fun setLines(lines: List<Line>) = (adapter as LineAdapter).submitList(lines)

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        adapter = LineAdapter()
        resources.run {
            // setPadding takes left, top, right and bottom, so the left and right insets differ,
            // medium versus large spacing.
            setPadding(
                getDimensionPixelOffset(R.dimen.theme_vertical_spacing_m),
                getDimensionPixelOffset(R.dimen.theme_vertical_spacing_s),
                getDimensionPixelOffset(R.dimen.theme_vertical_spacing_l),
                getDimensionPixelOffset(R.dimen.theme_vertical_spacing_xs)
            )
            minimumHeight = getDimensionPixelSize(R.dimen.theme_msp_panel_pt_min_height)
        }
        // Lets items scroll through the padding area instead of being cut off at the padded edge.
        clipToPadding = false
        setBackgroundColor(ContextCompat.getColor(context,R.color.theme_backgroundMain))
        tag = context.getString(R.string.theme_bottom_sheet_ignore_scrolling_parent)
    }
}
