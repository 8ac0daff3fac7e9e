package com.cynenix.mobility.screens.book.adapter

/**
 * View model for [BookingsAdapter].
 */
interface BookingsAdapterViewModel : Comparable<BookingsAdapterViewModel> {
    /**
     * Selects the holder in BookingsAdapter.onCreateViewHolder. Values other than 0, 1 or 2 make
     * creation throw, and each value must match the holder that can bind this model.
     */
    val itemViewType: Int

    /**
     * Unique key to identify an item. Used as key for [Adapter.getItemId].
     */
    val itemId: Long

    /**
     * Checks if to view model is the same.
     *
     * @param other Other [BookingsAdapterViewModel]
     * @return True if this and [other] show the same item
     *
     * @see DiffUtil.ItemCallback.areItemsTheSame
     */
    fun itemEquals(other: BookingsAdapterViewModel): Boolean

    /**
     * Checks if the content is the same. [itemEquals] should be checked first to ensure the same
     * item.
     *
     * @param other Other [BookingsAdapterViewModel]
     * @return True if we should replace this item with [other]
     *
     * @see DiffUtil.ItemCallback.areContentsTheSame
     */
    fun contentEquals(other: BookingsAdapterViewModel): Boolean

    /**
     * Compare items used in [Adapter].
     */
    override fun compareTo(other: BookingsAdapterViewModel): Int
}
