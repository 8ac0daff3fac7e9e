/*
 * ListAdapter that shows BookingsAdapterViewModel items, with DiffUtil identity and content checks
 * delegated to the models' itemEquals and contentEquals. Each model's itemViewType picks the
 * holder: 0 a section header, 1 an active booking, 2 a history booking. The io and main schedulers
 * go to both booking holders for logo loading, and binding and recycling are forwarded to
 * BookingItemViewHolder.
 */
package com.cynenix.mobility.screens.book.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.R
import com.cynenix.theme.widget.ThemeSectionHeader

import io.reactivex.Scheduler

/**
 * Shows section headers, active bookings and history bookings.
 */
class BookingsAdapter(val ioScheduler: Scheduler, val mainScheduler: Scheduler) : ListAdapter<BookingsAdapterViewModel, RecyclerView.ViewHolder>(BookingsAdapter.DIFF) {

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<BookingsAdapterViewModel>() {
            override fun areContentsTheSame(oldItem: BookingsAdapterViewModel, newItem: BookingsAdapterViewModel): Boolean {
                return oldItem.contentEquals(newItem)
            }

            override fun areItemsTheSame(oldItem: BookingsAdapterViewModel, newItem: BookingsAdapterViewModel): Boolean {
                return oldItem.itemEquals(newItem)
            }
        }
    }

    /**
     * RecyclerView uses this id when stable ids are enabled; it comes from the model's itemId.
     */
    override fun getItemId(position: Int): Long {
        return getItem(position).itemId
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).itemViewType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)

        // Casting is ok since we always create items below
        (holder as BookingItemViewHolder).bind(item)
    }

    /**
     * The cases must match the itemViewType values that models report; any other value throws.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LayoutInflater.from(parent.context).let { layoutInflater ->
            when (viewType) {
                0 -> {
                    // The header view is built in code, with its divider and background removed.
                    val itemView = ThemeSectionHeader(parent.context)
                    itemView.divider = false
                    itemView.background = null

                    SectionHeaderBookingItemViewHolder(itemView)
                }
                1 -> {
                    val itemView = layoutInflater.inflate(R.layout.listitem_active_booking, parent, false)

                    ActiveBookingItemViewHolder(itemView, ioScheduler, mainScheduler)
                }
                2 -> {
                    // History rows use the same layout as active rows but a different holder.
                    val itemView = layoutInflater.inflate(R.layout.listitem_active_booking, parent, false)

                    HistoryBookingItemViewHolder(itemView, ioScheduler, mainScheduler)
                }
                else -> {
                    throw UnsupportedOperationException("Unknown view type.")
                }
            }
        }
    }

    /**
     * Forwarded so booking holders can dispose pending logo loads.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder as BookingItemViewHolder).onViewRecycled(holder)
    }
}
