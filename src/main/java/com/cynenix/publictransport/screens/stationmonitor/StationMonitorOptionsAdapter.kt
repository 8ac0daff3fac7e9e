/*
 * Lists station monitor options as one-line items, each showing its title and running its click
 * action when tapped. On each submitList, ListAdapter diffs the new list against the old one using
 * DIFF.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.cynenix.theme.widget.inflate
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.cynenix.publictransport.R
import com.cynenix.publictransport.models.stationmonitor.StationMonitorOption
import com.cynenix.theme.widget.ThemeOneLineListItem

internal class StationMonitorOptionsAdapter :
    ListAdapter<StationMonitorOption, StationMonitorOptionsAdapter.StationMonitorOptionsViewHolder>(DIFF) {

    internal class StationMonitorOptionsViewHolder(val oneLineListItem: ThemeOneLineListItem) :
        RecyclerView.ViewHolder(oneLineListItem)

    private companion object {
        private val DIFF: DiffUtil.ItemCallback<StationMonitorOption> =
            object : DiffUtil.ItemCallback<StationMonitorOption>() {
                // The title serves as identity, so two options with the same title count as the
                // same row.
                override fun areItemsTheSame(
                    oldItem: StationMonitorOption,
                    newItem: StationMonitorOption
                ): Boolean = oldItem.title == newItem.title

                // A row with the same title is rebound only when the options differ by equals.
                override fun areContentsTheSame(
                    oldItem: StationMonitorOption,
                    newItem: StationMonitorOption
                ): Boolean = oldItem == newItem
            }
    }

    /**
     * The layout's root must be a ThemeOneLineListItem, or the cast throws ClassCastException.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StationMonitorOptionsViewHolder = StationMonitorOptionsViewHolder(
        parent.inflate(R.layout.publictransport_listitem_station_monitor_option,
            false
        ) as ThemeOneLineListItem
    )

    override fun onBindViewHolder(holder: StationMonitorOptionsViewHolder, position: Int) {
        val option = getItem(position)
        holder.oneLineListItem.apply {
            // The listener is replaced on every bind, so a recycled view runs its current option's
            // action. A null clickAction makes the tap do nothing.
            setOnClickListener { option.clickAction?.invoke() }
            primaryText = option.title
        }
    }
}
