/*
 * A row that shows the station name under a navigate-to-station title with a forward icon. Tapping
 * it opens navigation to the station's coordinates through Transaction.openNavigationApp. It uses
 * view type 3, which StationAdapter maps to the same multiline layout as the vehicle rows.
 */
package com.cynenix.msp.self.integration.screen.station

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.Transaction
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.msp.self.integration.R
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType

import kotlin.LazyThreadSafetyMode.NONE

internal class StationLocationViewType(private val detailStationModel: DetailStationModel) : ViewType {
    override val stableId: Long by lazy(NONE) {
        // The name's hash ties the id to the station name. With no name it falls back to
        // Transaction.randomStableId, although StationAdapter adds this row only when the name is
        // set.
        detailStationModel.name?.hashCode()?.toLong() ?: Transaction.randomStableId()
    }
    override val viewType: Int by lazy(NONE) {
        3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SimpleRecyclerViewHolder<ThemeMultiLineListItem>) {
            view.imageView.visibility = View.VISIBLE
            view.imageView.setImageDrawable(view.context?.let { ContextCompat.getDrawable(it, R.drawable.msp_template_ic_forward) })
            view.imageView.scaleType = ImageView.ScaleType.CENTER
            view.imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            view.primaryText = view.context.getString(R.string.self_integration_station_detail_options_navigate_to_station_title)
            view.secondaryText = detailStationModel.name
            view.setOnClickListener {
                // The tap does nothing when the coordinate is null or when either its latitude or
                // its longitude is null.
                detailStationModel.geoCoordinate?.let { (latitude, longitude) ->
                    if (latitude != null && longitude != null) {
                        Transaction.openNavigationApp(view.context, latitude, longitude, view.context.getString(R.string.self_integration_bottom_sheet_vehicle_open_navigation_title))
                    }
                }
            }
        }
    }
}
