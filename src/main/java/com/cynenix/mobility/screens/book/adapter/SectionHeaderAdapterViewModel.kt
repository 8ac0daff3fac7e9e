package com.cynenix.mobility.screens.book.adapter

// headerType 0 is the active bookings section, 1 the booking history section
internal class SectionHeaderAdapterViewModel(
        val headerType: Int
) : BookingsAdapterViewModel {

    override val itemId: Long
        get() = headerType.toLong()

    override val itemViewType: Int
        get() = 0

    /**
     * Header 0 sorts before every item whose itemId is not 0. Header 1 sorts before history items
     * and after anything else whose itemId is not 1.
     */
    override fun compareTo(other: BookingsAdapterViewModel): Int = when {
        headerType == 0 && other.itemId != 0L -> -1
        headerType == 1 && other is HistoryBookingsAdapterViewModel -> -1
        headerType == 1 && other.itemId != 1L -> 1
        else -> 0
    }

    /**
     * Matches only another section header whose itemId equals this headerType.
     */
    override fun contentEquals(other: BookingsAdapterViewModel): Boolean {
        return other is SectionHeaderAdapterViewModel && headerType.toLong() == other.itemId
    }

    override fun itemEquals(other: BookingsAdapterViewModel): Boolean {
        return other is SectionHeaderAdapterViewModel && headerType.toLong() == other.itemId
    }
}
