/*
 * Draws a drawable as a separator after every list item except the last. In a horizontal
 * LinearLayoutManager the separator goes to the right of each item, and in any other layout it
 * goes below. getItemOffsets reserves the drawable's intrinsic size as space after each item, and
 * onDraw paints the drawable into that space. Both skip the last item, and a null divider makes
 * the decoration do nothing.
 */
package com.cynenix.ondemand.rider.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Puts [divider] between the items of a linear list, in its direction, but not after the last.
 */
class NoLastDividerItemDecoration(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val divider: Drawable?
) : RecyclerView.ItemDecoration() {

    /**
     * Any layout manager that is not a LinearLayoutManager counts as vertical.
     */
    private fun RecyclerView.isHorizontal() =
        (layoutManager as? LinearLayoutManager)?.orientation == LinearLayoutManager.HORIZONTAL

    private fun RecyclerView.isLast(view: View): Boolean {
        val position = getChildAdapterPosition(view)
        // With 5 items only position 4 is last. A view with no adapter position also counts as
        // last, so it gets neither space nor a divider.
        return position == RecyclerView.NO_POSITION || position == (adapter?.itemCount ?: 0) - 1
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        if (parent.isLast(view)) return
        if (parent.isHorizontal()) outRect.right = divider.intrinsicWidth else outRect.bottom = divider.intrinsicHeight
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val divider = divider ?: return
        val horizontal = parent.isHorizontal()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.isLast(child)) continue
            if (horizontal) {
                val left = child.right + (child.layoutParams as RecyclerView.LayoutParams).rightMargin
                // This centres the divider on the item: a 100 px tall item with a 20 px divider
                // gives top = child.top + 40.
                val top = child.top + (child.height - divider.intrinsicHeight) / 2
                divider.setBounds(left, top, left + divider.intrinsicWidth, top + divider.intrinsicHeight)
            } else {
                val top = child.bottom + (child.layoutParams as RecyclerView.LayoutParams).bottomMargin
                // Vertical dividers span the list's width inside its padding, whatever the width
                // of the item.
                divider.setBounds(parent.paddingLeft, top, parent.width - parent.paddingRight, top + divider.intrinsicHeight)
            }
            divider.draw(canvas)
        }
    }
}
