/*
 * Shows a section header title: type 1 gets the history title, type 0 the active bookings title,
 * and any other type gets empty text. Recycling needs no cleanup because this holder starts no
 * loads.
 */
package com.cynenix.mobility.screens.book.adapter

import com.cynenix.R
import com.cynenix.theme.widget.ThemeSectionHeader

internal class SectionHeaderBookingItemViewHolder(
        itemView: ThemeSectionHeader
) : BookingItemViewHolder(itemView) {

    override fun bind(viewModel: BookingsAdapterViewModel) {
        viewModel as SectionHeaderAdapterViewModel

        val context = itemView.context
        val text = when (viewModel.headerType) {
            1 -> context.getString(R.string.mobility_bookings_history_title)
            0 -> context.getString(R.string.mobility_bookings_active_bookings_title)
            else -> ""
        }

        (itemView as ThemeSectionHeader).text = text
    }

    override fun onViewRecycled(holder: BookingItemViewHolder) {
        /* no op */
    }
}
