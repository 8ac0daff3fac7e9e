/*
 * A section header row that writes its title into a ThemeSectionHeader, using view type 1 from
 * StationAdapter's layout table. Its stable id is the title's hash code, so two headers with the
 * same title share an id.
 */
package com.cynenix.msp.self.integration.screen.station

import androidx.recyclerview.widget.RecyclerView

import com.cynenix.theme.widget.ThemeSectionHeader
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType

import kotlin.LazyThreadSafetyMode.NONE

internal class StationListHeaderViewType(private val title: String) : ViewType {
    override val stableId: Long by lazy(NONE) {
        title.hashCode().toLong()
    }
    override val viewType: Int by lazy(NONE) {
        1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SimpleRecyclerViewHolder<ThemeSectionHeader>) {
            view.text = title
        }
    }
}
