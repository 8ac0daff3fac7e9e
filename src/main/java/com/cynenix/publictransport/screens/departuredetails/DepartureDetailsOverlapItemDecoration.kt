/*
 * Gives every list item a negative bottom offset equal to the overlap margin dimension, so each
 * row overlaps the next by that many pixels. With a 4 px margin, the rect's bottom becomes -4. The
 * dimension is read again on every call.
 */
package com.cynenix.publictransport.screens.departuredetails

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.publictransport.R

class DepartureDetailsOverlapItemDecoration : RecyclerView.ItemDecoration() {
  override fun getItemOffsets(
    outRect: Rect,
    view: View,
    parent: RecyclerView,
    state: RecyclerView.State
  ) {
    val context = parent.context
    val spacingCanceledJourney =
        context.resources
            .getDimensionPixelSize(R.dimen.publictransport_departure_details_list_item_overlap_margin)
    outRect.set(0, 0, 0, spacingCanceledJourney * -1)
  }
}
