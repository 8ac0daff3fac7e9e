/*
 * Binds the top panel of the station detail list: the station name, a count of free vehicles, the
 * total capacity, an optional deeplink button, and an image loaded with Picasso. The text comes
 * from string and plural resources, reached through the application exposed by
 * RealStationRenderer. It uses view type 0, the full panel layout registered in StationAdapter.
 */
package com.cynenix.msp.self.integration.screen.station

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.google.firebase.database.Transaction
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.ui.renderer.RealStationRenderer
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import com.squareup.picasso.Picasso

import kotlin.LazyThreadSafetyMode.NONE

internal class StationMspPanelViewType(private val detailStationModel: DetailStationModel, private val stationRenderer: RealStationRenderer) : ViewType {
    override val stableId: Long by lazy(NONE) {
        // The hash of the station id keeps the stable id tied to the station; a null id falls back
        // to Transaction.randomStableId.
        detailStationModel.id?.hashCode()?.toLong() ?: Transaction.randomStableId()
    }
    override val viewType: Int by lazy(NONE) {
        0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with(holder as SimpleRecyclerViewHolder<ThemeFullMspPanelSharing>) {

            // The button is switched on here only when androidUrl is non-empty, and it is never
            // switched off, so a null or empty URL leaves the view's button settings as they were.
            detailStationModel.androidUrl?.let { androidUrl ->
                if (androidUrl.isNotEmpty()) {
                    view.primaryButtonVisible = true
                    view.primaryButtonLabel = view.context.getString(R.string.self_integration_bottom_sheet_station_deeplink_button_title)
                    view.primaryButtonRightIcon = ContextCompat.getDrawable(view.context, R.drawable.msp_ic_deeplink_arrow)
                }
            }

            view.primaryLabel = view.context.getString(R.string.self_integration_station_detail_selected_station)
            view.primaryTextPrimary = detailStationModel.name

            val freeVehiclesText = with(stationRenderer) {
                val vehicles = detailStationModel.availableVehicles
                // Zero and null both use the separate zero string. Any other count picks the
                // plural form and fills it in, so 3 gives the plural text for 3.
                if (vehicles != null && vehicles != 0) {
                    application.resources.getQuantityString(R.plurals.self_integration_bottom_sheet_station_header_free_vehicles, vehicles, vehicles)
                } else {
                    application.resources.getString(R.string.self_integration_bottom_sheet_station_header_free_vehicles_zero)
                }
            }
            view.secondaryTextPrimary = freeVehiclesText

            val capacityText = with(stationRenderer) {
                val totalCapacity = detailStationModel.totalCapacity
                // There are three cases: null shows the unknown-capacity text, 0 shows the zero
                // text, and any other number picks a plural form, so 12 fills the plural with 12.
                if (totalCapacity == null || totalCapacity != 0) {
                    if (totalCapacity == null) {
                        application.resources.getString(R.string.self_integration_car_sharing_bottom_sheet_station_detail_unknown_total_capacity)
                    } else {
                        application.resources.getQuantityString(R.plurals.self_integration_bottom_sheet_station_header_total_capacity, totalCapacity, totalCapacity)
                    }
                } else {
                    application.resources.getString(R.string.self_integration_bottom_sheet_station_header_total_capacity_zero)
                }
            }
            view.secondaryTextSecondary = capacityText

            // The image is requested only when both the resources and imageUrl are present. It is
            // scaled to fit inside the panel's image width and height dimensions before being
            // loaded into secondaryImageView.
            view.context?.resources?.let { resources ->
                detailStationModel.imageUrl?.let { imageUrl ->
                    Picasso.with(view.context).load(imageUrl).run {
                        centerInside()
                        resize(
                            resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width),
                            resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height))
                        into(view.secondaryImageView)
                    }
                }
            }
            view.tag = "ThemeMspPanel"
        }
    }
}
