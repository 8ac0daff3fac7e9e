/*
 * Draws a sticky copy of the current section header over the top of a RecyclerView. The isHeader
 * predicate marks which adapter positions are headers. onDrawOver finds the header that owns the
 * top visible item, builds or reuses a bound view holder for it, and draws its view at the top.
 * The view is pushed upward when the next header scrolls into it. The built holder is cached in
 * currentHeader and dropped on every layout change of the list.
 */
package com.cynenix.theme

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView

class ThemeHeaderItemDecoration(
  parent: RecyclerView, private val isHeader: (itemPosition: Int) -> Boolean
) : RecyclerView.ItemDecoration() {

  init {
    // Clearing the cache makes the next draw rebuild, rebind and remeasure the header after the
    // list's size or content changes.
    parent.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
      currentHeader = null
    }
  }

  /**
   * Holds an adapter position and the holder drawn for it, reused only while both the position and
   * the view type still match.
   */
  private var currentHeader: Pair<Int, RecyclerView.ViewHolder>? = null

  override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
    // The item under the top-left padded corner decides the current section, and with no item
    // there nothing is drawn.
    val topChild = parent.findChildViewUnder(
      parent.paddingLeft.toFloat(), parent.paddingTop.toFloat()
    ) ?: return

    val topChildPosition = parent.getChildAdapterPosition(topChild)

    if (topChildPosition == RecyclerView.NO_POSITION) {
      return
    }

    parent.adapter ?: return

    // Walk back from the top child to the nearest header position.
    val headerPosition = generateSequence(topChildPosition) { position ->
      (position - 1).takeIf { position -> position >= 0 }
    }.firstOrNull(isHeader) ?: RecyclerView.NO_POSITION

    // With headers at 0 and 5 and top item 7, positions 7, 6 and 5 are tried and 5 is chosen; with
    // no header at or before the top item, nothing is drawn.
    if (headerPosition == RecyclerView.NO_POSITION) {
      return
    }

    // A cached holder's view is returned as is, skipping measure and layout; only a newly created
    // and bound holder is measured and cached.
    val headerView = parent.adapter?.getItemViewType(headerPosition)?.let { headerViewType ->
      currentHeader?.takeIf { (currentHeaderPosition, currentHeaderViewHolder) ->
        currentHeaderPosition == headerPosition && currentHeaderViewHolder.itemViewType == headerViewType
      }?.let { (_, currentHeaderViewHolder) ->
        currentHeaderViewHolder.itemView
      } ?: parent.adapter?.createViewHolder(parent, headerViewType)?.apply {
        parent.adapter?.onBindViewHolder(this, headerPosition)
      }?.let { headerViewHolder ->
        headerViewHolder.itemView.apply {
          // Width is the list width minus horizontal padding and height is unconstrained,
          // following the item's layout params; laying out at 0,0 makes bottom equal the measured
          // height.
          measure(
            ViewGroup.getChildMeasureSpec(
              View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
              parent.paddingLeft + parent.paddingRight,
              layoutParams.width
            ),
            ViewGroup.getChildMeasureSpec(
              View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED),
              parent.paddingTop + parent.paddingBottom,
              layoutParams.height
            )
          )

          layout(0, 0, measuredWidth, measuredHeight)

          currentHeader = headerPosition to headerViewHolder
        }
      }
    }

    if (headerView == null) {
      return
    }

    // This is the line inside the list where the pinned header's bottom sits.
    val contactPoint = headerView.bottom + parent.paddingTop

    parent.children.forEach { childView ->
      val childBounds = Rect().apply {
        parent.getDecoratedBoundsWithMargins(childView, this)
      }

      // Only the child straddling that line matters; if it is a header, the pinned copy shifts up
      // so its bottom meets that child's top, e.g. a 40px header over a child at top 30 is drawn
      // at -10.
      if (childBounds.bottom > contactPoint && childBounds.top <= contactPoint) {
        with(parent.getChildAdapterPosition(childView)) {
          takeIf(isHeader)?.apply {
            c.save()
            c.translate(0F, (childView.top - headerView.height).toFloat())
            headerView.draw(c)
            c.restore()
          } ?: c.save().also {
            c.translate(0F, parent.paddingTop.toFloat())
            headerView.draw(c)
            c.restore()
          }
        }

        // Drawing stops at the first straddling child, and if none straddles, no header is drawn.
        return
      }
    }
  }
}
