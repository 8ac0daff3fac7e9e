/*
 * Binds one vehicle row at a station. The label comes from RealVehicleRenderer.renderLabel, the
 * subtitle joins brand and model, and a click reports the vehicle to OnVehicleClickedListener. The
 * optional image is loaded with Picasso through the station renderer's application, or cleared
 * when there is no imageUrl.
 */
package com.cynenix.nextbike2.screen.station

import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.nextbike2.R
import com.cynenix.nextbike2.screen.root.OnVehicleClickedListener
import com.cynenix.nextbike2.ui.RealStationRenderer
import com.cynenix.nextbike2.ui.RealVehicleRenderer
import com.cynenix.nextbike2.ui.VehicleRenderer
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import com.squareup.picasso.Picasso
import kotlin.LazyThreadSafetyMode

class StationVehicleViewType(
    private val detailVehicleModel: DetailVehicleModel,
    private val stationRenderer: RealStationRenderer,
    private val vehicleRenderer: VehicleRenderer,
    private val onVehicleClickedListener: OnVehicleClickedListener
) : ViewType {

    /**
     * Because this is evaluated lazily, a null vehicle id makes requireNotNull throw
     * IllegalArgumentException when stableId is first read, not when the row is constructed.
     */
    override val stableId: Long by lazy(LazyThreadSafetyMode.NONE) { requireNotNull(detailVehicleModel.id).hashCode().toLong() }
    override val viewType: Int by lazy(LazyThreadSafetyMode.NONE) { 2 }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        with((holder as SimpleRecyclerViewHolder<*>).view as ThemeMultiLineListItem) {
            // Assumes the injected VehicleRenderer is a RealVehicleRenderer; any other
            // implementation fails here with ClassCastException.
            primaryText = (vehicleRenderer as RealVehicleRenderer).renderLabel(detailVehicleModel)
            // The brand carries its own trailing space: brand "X" with model "Y" gives "X Y",
            // brand alone gives "X ", and neither gives an empty string.
            secondaryText = "${detailVehicleModel.brand?.let { "$it " } ?: ""}${detailVehicleModel.model ?: ""}"
            setOnClickListener { onVehicleClickedListener.clicked(detailVehicleModel) }

            // Without an imageUrl, any pending load is cancelled and the recycled image cleared and hidden.
            detailVehicleModel.imageUrl?.let {
                // Visibility and scale type are set again here because the row may be recycled
                // from one whose image was hidden.
                imageView.visibility = View.VISIBLE
                imageView.scaleType = ImageView.ScaleType.FIT_END
                Picasso.with(stationRenderer.application).load(it)
                    .let { creator ->
                        creator.centerInside()
                        val secondaryImageWidth = stationRenderer.application.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width)
                        val secondaryImageHeight = stationRenderer.application.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                        creator.resize(secondaryImageWidth, secondaryImageHeight).into(imageView)
                    }
            } ?: run {
                Picasso.with(stationRenderer.application).cancelRequest(imageView)
                imageView.setImageDrawable(null)
                imageView.visibility = View.GONE
            }
        }
    }
}
