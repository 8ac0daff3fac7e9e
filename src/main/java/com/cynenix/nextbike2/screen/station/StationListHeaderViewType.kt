/*
 * Binds a section header row, view type 1 in StationAdapter, and shows the given title.
 */
package com.cynenix.nextbike2.screen.station

import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import kotlin.LazyThreadSafetyMode.NONE

class StationListHeaderViewType(
    private val title: String
) : ViewType {
    /**
     * The id is derived from the title text, so two headers with equal titles get the same id.
     */
    override val stableId: Long by lazy(NONE) { title.hashCode().toLong() }
    override val viewType: Int by lazy(NONE) { 1 }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as SimpleRecyclerViewHolder<*>).view.run {
            this as ThemeSectionHeader
            text = title
        }
    }
}
