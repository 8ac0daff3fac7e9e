/*
 * Feeds station monitor rows to a RecyclerView through ListAdapter, whose DIFF callback matches
 * rows by id and compares them with equals. Each model's itemViewType decides which holder
 * onCreateViewHolder inflates, and onBindViewHolder passes the model to that holder's bind.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.theme.widget.inflate
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.publictransport.R

class StationMonitorAdapter(
    val listener: OnStationMonitorListener
) : ListAdapter<StationMonitorAdapterModel, RecyclerView.ViewHolder>(DIFF) {

    override fun getItemId(position: Int) = getItem(position).id.toLong()

    override fun getItemViewType(position: Int) = getItem(position).itemViewType

    /**
     * Every holder is cast to StationMonitorViewHolder, so a holder type outside that hierarchy
     * fails here with ClassCastException.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) =
        (holder as StationMonitorViewHolder).bind(getItem(position))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            // 0: departure, 1: canceled departure, 2: empty state after filtering
            0 -> LinesItemViewHolder(parent.inflate(R.layout.publictransport_listitem_stationmonitorline, false), listener)
            1 -> LinesCanceledItemViewHolder(parent.inflate(R.layout.publictransport_listitem_stationmonitorline_canceled, false), listener)
            2 -> FilteredEmptyStateViewHolder(parent.inflate(R.layout.publictransport_listitem_stationmonitorline_filter_empty_state, false))
            else -> throw IllegalArgumentException("Unknown view type $viewType")
        }

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<StationMonitorAdapterModel>() {
            override fun areItemsTheSame(oldItem: StationMonitorAdapterModel, newItem: StationMonitorAdapterModel) = oldItem.id == newItem.id
            // Data-class models compare their constructor properties, while a plain
            // StationMonitorAdapterModel falls back to identity and counts as changed whenever a
            // new instance replaces it.
            override fun areContentsTheSame(oldItem: StationMonitorAdapterModel, newItem: StationMonitorAdapterModel) = oldItem == newItem
        }
    }
}
