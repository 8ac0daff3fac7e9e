/*
 * Wraps an ActiveBookItem for the bookings list: view type 1 selects ActiveBookingItemViewHolder,
 * the id and DiffUtil checks delegate to the booking, and compareTo places it among headers and
 * other active bookings.
 */
package com.cynenix.mobility.screens.book.adapter

import com.cynenix.msp.book.active.ActiveBookItem

data class ActiveBookingsAdapterViewModel(val activeBookItem: ActiveBookItem) : BookingsAdapterViewModel {
    override val itemViewType: Int get() = 1

    override val itemId: Long get() = activeBookItem.id()

    override fun itemEquals(other: BookingsAdapterViewModel): Boolean = (other is ActiveBookingsAdapterViewModel) && activeBookItem.itemEquals(other.activeBookItem)

    override fun contentEquals(other: BookingsAdapterViewModel): Boolean = (other is ActiveBookingsAdapterViewModel) && activeBookItem.contentEquals(other.activeBookItem)

    override fun compareTo(other: BookingsAdapterViewModel): Int {
        /**
         * Keep the section header with header type 0 on top
         */
        if (other is SectionHeaderAdapterViewModel && other.headerType == 0) {
            return 1
        }

        /**
         * Higher order first, then unfinished items first
         */
        if (other is ActiveBookingsAdapterViewModel) {
            if (activeBookItem.order() != other.activeBookItem.order()) {
                // Higher order sorts first: this order 5 against other order 3 gives 3 - 5 = -2,
                // so this comes first.
                return (other.activeBookItem.order() - activeBookItem.order()).toInt()
            }

            val thisActiveBookItem = activeBookItem
            val otherActiveBookItem = other.activeBookItem

            if (thisActiveBookItem.finished() && !otherActiveBookItem.finished()) {
                return 1
            }

            // Sort by ID
            if (!otherActiveBookItem.finished() || thisActiveBookItem.finished()) {
                return thisActiveBookItem.id().compareTo(otherActiveBookItem.id())
            }
        }

        // Reached when this is unfinished and the other is finished, or when the other is neither
        // an active booking nor a type-0 header; this then sorts first.
        return -1
    }
}
