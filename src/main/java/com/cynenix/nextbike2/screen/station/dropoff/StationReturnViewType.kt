/*
 * Binds one StationInfo to a list row, showing its title and subtitle and giving that StationInfo
 * to the listener on tap.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import androidx.recyclerview.widget.RecyclerView
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType

class StationReturnViewType(private val stationInfo: StationInfo,
                            val onStationReturnClickedListener: OnStationReturnClickedListener) : ViewType {

  override val stableId: Long by lazy(LazyThreadSafetyMode.NONE) {
    // Rows whose StationInfo hash codes match get the same stable id.
    stationInfo.hashCode().toLong()
  }

  override val viewType: Int by lazy(LazyThreadSafetyMode.NONE) {
    0
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    // The holder must be a SimpleRecyclerViewHolder wrapping a ThemeMultiLineListItem, or these
    // casts throw ClassCastException.
    holder as SimpleRecyclerViewHolder<*>
    (holder.view as ThemeMultiLineListItem).apply {
      primaryText = stationInfo.title
      secondaryText = stationInfo.subtitle
      setOnClickListener {
        onStationReturnClickedListener.onStationClicked(stationInfo)
      }
    }
  }
}
