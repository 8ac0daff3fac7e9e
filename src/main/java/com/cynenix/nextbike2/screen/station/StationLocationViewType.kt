/*
 * Binds a station's navigate-to row. The holder's view is cast to ThemeMultiLineListItem and gets
 * a forward icon, a fixed title and the station name. A click passes the station coordinates to
 * Transaction.openNavigationApp. Nothing is kept between binds, so each bind rewrites the icon,
 * the texts and the listener.
 */
package com.cynenix.nextbike2.screen.station

import com.google.firebase.database.Transaction
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.nextbike2.R
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import kotlin.LazyThreadSafetyMode

class StationLocationViewType(
    private val detailStationModel: DetailStationModel
) : ViewType {

    /**
     * Keyed on the hash of the station name, so stations with equal names share an id; for
     * example, name "A" gives 65. A null name falls back to Transaction.randomStableId().
     */
    override val stableId: Long by lazy(LazyThreadSafetyMode.NONE) { detailStationModel.name?.hashCode()?.toLong() ?: Transaction.randomStableId() }
    override val viewType: Int by lazy(LazyThreadSafetyMode.NONE) { 3 }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as SimpleRecyclerViewHolder<*>).view as ThemeMultiLineListItem) {

            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.msp_template_ic_forward) })
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            primaryText = context.getString(R.string.nextbike_station_detail_options_navigate_to_station_title)
            secondaryText = detailStationModel.name
            setOnClickListener {
                // The click does nothing when geoCoordinate is null or when either its latitude or
                // its longitude is null.
                detailStationModel.geoCoordinate?.let { (latitude, longitude) ->
                    if (latitude != null && longitude != null)
                        Transaction.openNavigationApp(context, latitude, longitude, context.getString(R.string.nextbike_bottom_sheet_vehicle_open_navigation_title))
                }
            }
        }
    }
}
