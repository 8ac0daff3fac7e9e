/*
 * getItemOffsets reserves the divider's height below every item but the last, and onDraw paints
 * into that gap, inset by theme_gridunit_2 inside the list's padding. The two must agree on which
 * positions get a divider.
 */
package com.cynenix.theme.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.R

/**
 * A divider between the items of a list, inset from both sides; none after the last item.
 */
class ThemeMiddleListItemDivider(context: Context) : RecyclerView.ItemDecoration() {

    private val divider = requireNotNull(ContextCompat.getDrawable(context, R.drawable.theme_list_divider))
    private val inset = context.resources.getDimensionPixelSize(R.dimen.theme_gridunit_2)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        // Example: with 4 items, last is 3, so positions 0 to 2 get a gap and 3 none; a view being
        // removed has position -1 and gets none.
        outRect.set(0, 0, 0, if (position in 0 until last) divider.intrinsicHeight else 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val left = parent.paddingLeft + inset
        val right = parent.width - parent.paddingRight - inset
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until last) continue
            // Adding translationY keeps the divider with its item while item animations move it.
            val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin + child.translationY.toInt()
            divider.setBounds(left, top, right, top + divider.intrinsicHeight)
            divider.draw(canvas)
        }
    }
}
