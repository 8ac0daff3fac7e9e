/*
 * Wraps one past booking as a list row with view type 2 and the booking's id. Sorting places it
 * after section headers and active bookings, and orders history rows by order() ascending. Item
 * and content equality for diffing are delegated to the booking.
 */
package com.cynenix.mobility.screens.book.adapter

import com.cynenix.msp.book.active.ActiveBookItem

data class HistoryBookingsAdapterViewModel(
        val historyBookingItem: ActiveBookItem
) : BookingsAdapterViewModel {

    override val itemId: Long
        get() = historyBookingItem.id()

    override val itemViewType: Int
        get() = 2

    override fun compareTo(other: BookingsAdapterViewModel): Int {
        if (other is SectionHeaderAdapterViewModel || other is ActiveBookingsAdapterViewModel) {
            return 1
        }
        // Any other BookingsAdapterViewModel type fails this cast with a ClassCastException. For
        // example, orders 5 and 9 return -1, so the row with order 5 sorts first.
        other as HistoryBookingsAdapterViewModel
        val thisTime = historyBookingItem.order()
        val otherTime = other.historyBookingItem.order()
        return when {
            thisTime < otherTime -> -1
            thisTime == otherTime -> 0
            else -> 1
        }
    }

    override fun contentEquals(other: BookingsAdapterViewModel): Boolean {
        return other is HistoryBookingsAdapterViewModel
                && this.historyBookingItem.contentEquals(other.historyBookingItem)
    }

    override fun itemEquals(other: BookingsAdapterViewModel): Boolean {
        return other is HistoryBookingsAdapterViewModel
                && this.historyBookingItem.itemEquals(other.historyBookingItem)
    }
}
