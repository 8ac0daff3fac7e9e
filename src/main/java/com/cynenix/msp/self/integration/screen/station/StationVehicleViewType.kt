/*
 * Binds one vehicle of a station into a ThemeMultiLineListItem row. The label comes from the
 * vehicle renderer and brand and model form the second line. A click passes the model to the
 * OnVehicleClickedListener, and the image is loaded with Picasso through the station renderer's
 * Application. View type and stable id are lazy, computed on first read and then kept for the
 * instance.
 */
package com.cynenix.msp.self.integration.screen.station

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.self.integration.R
import com.cynenix.msp.self.integration.screen.root.OnVehicleClickedListener
import com.cynenix.msp.self.integration.ui.renderer.RealStationRenderer
import com.cynenix.msp.self.integration.ui.renderer.RealVehicleRenderer
import com.cynenix.msp.self.integration.ui.renderer.VehicleRenderer
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.cynenix.ui.adapter.SimpleRecyclerViewHolder
import com.cynenix.ui.adapter.ViewType
import com.squareup.picasso.Picasso

internal class StationVehicleViewType(
    private val detailVehicleModel: DetailVehicleModel,
    private val stationRenderer: RealStationRenderer,
    private val vehicleRenderer: VehicleRenderer,
    private val onVehicleClickedListener: OnVehicleClickedListener
) : ViewType {

    private val viewTypeDelegate = lazy(LazyThreadSafetyMode.NONE) { 2 }
    override val viewType: Int by viewTypeDelegate

    /**
     * The id must be non-null, or the first read throws IllegalArgumentException; equal id strings
     * give equal stable ids.
     */
    private val stableIdDelegate =
        lazy(LazyThreadSafetyMode.NONE) { requireNotNull(detailVehicleModel.id).hashCode().toLong() }
    override val stableId: Long by stableIdDelegate

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        ((holder as SimpleRecyclerViewHolder<*>).view as ThemeMultiLineListItem).apply {
            // renderLabel exists only on RealVehicleRenderer, so any other VehicleRenderer makes
            // this cast throw.
            primaryText = (vehicleRenderer as RealVehicleRenderer).renderLabel(detailVehicleModel)
            // Brand "VW" and model "Golf" give "VW Golf"; a brand alone gives "VW " with a
            // trailing space; both null give an empty string.
            secondaryText = (detailVehicleModel.brand?.plus(" ") ?: "") + (detailVehicleModel.model
                ?: "")
            setOnClickListener { onVehicleClickedListener.clicked(detailVehicleModel) }
            imageView.apply {
                val imageUrl = detailVehicleModel.imageUrl
                if (imageUrl != null) {
                    visibility = View.VISIBLE
                    scaleType = ImageView.ScaleType.FIT_END
                    Picasso.with(stationRenderer.application)
                        .load(imageUrl)
                        .centerInside()
                        .resize(
                            stationRenderer.application.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width),
                            stationRenderer.application.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                        )
                        .into(this, null)
                } else {
                    // Rows are recycled, so any pending load for the previous vehicle is cancelled
                    // and its picture cleared before the view is hidden.
                    Picasso.with(stationRenderer.application).cancelRequest(this)
                    setImageDrawable(null)
                    visibility = View.GONE
                }
            }
        }
    }
}
