/*
 * Fills the selected-station header panel. The holder's view is cast to ThemeFullMspPanelSharing,
 * and its label, station name, free-vehicle text and capacity text are set from
 * DetailStationModel, with plurals taken from the renderer's application resources. When an
 * imageUrl exists, Picasso loads it into the panel's secondary image at a fixed size.
 */
package com.cynenix.nextbike2.screen.station

import com.google.firebase.database.Transaction
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.ui.RealStationRenderer
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import com.squareup.picasso.Picasso
import kotlin.LazyThreadSafetyMode

class StationMspPanelViewType(
    private val detailStationModel: DetailStationModel,
    private val stationRenderer: RealStationRenderer
) : ViewType {

    /**
     * Keyed on the hash of the station id, unlike the location row, which hashes the name. A null
     * id falls back to Transaction.randomStableId().
     */
    override val stableId: Long by lazy(LazyThreadSafetyMode.NONE) { detailStationModel.id?.hashCode()?.toLong() ?: Transaction.randomStableId() }
    override val viewType: Int by lazy(LazyThreadSafetyMode.NONE) { 0 }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as SimpleRecyclerViewHolder<*>).view as ThemeFullMspPanelSharing) {

            primaryLabel = context.getString(R.string.nextbike_selected_station)
            primaryTextPrimary = detailStationModel.name
            // A null availableVehicles is shown with the zero-quantity plural instead of being
            // left blank, so the text still names a count.
            secondaryTextPrimary = detailStationModel.availableVehicles?.let { availableVehicles ->
                    stationRenderer.application.resources.getQuantityString(R.plurals.nextbike_bottom_sheet_station_header_free_vehicles,
                        availableVehicles,
                        availableVehicles)
                } ?: stationRenderer.application.resources.getQuantityString(R.plurals.nextbike_bottom_sheet_station_header_free_vehicles,
                    0,
                    0)
            // The plural is chosen by totalCapacity converted with toInt(), while the unconverted
            // value fills the format argument. A null capacity shows the unknown-capacity string
            // instead.
            secondaryTextSecondary = detailStationModel.totalCapacity?.let { totalCapacity ->
                    stationRenderer.application.resources.getQuantityString(R.plurals.nextbike_bottom_sheet_station_header_capacity,
                        totalCapacity.toInt(),
                        totalCapacity)
                } ?: stationRenderer.application.resources.getString(R.string.nextbike_bottom_sheet_station_detail_unknown_total_capacity)
            context?.resources?.let { res ->
                detailStationModel.imageUrl?.let { imageUrl ->
                    Picasso.with(context).load(imageUrl)
                        .let { creator ->
                            creator.centerInside()
                            // Picasso's centerInside needs a target size, so the image is resized
                            // to the panel's secondary image dimensions before it goes into
                            // secondaryImageView.
                            val secondaryImageWidth = res.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width)
                            val secondaryImageHeight = res.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                            creator.resize(secondaryImageWidth, secondaryImageHeight).into(secondaryImageView)
                        }
                }
            }
            tag = "ThemeMspPanel"
        }
    }
}
