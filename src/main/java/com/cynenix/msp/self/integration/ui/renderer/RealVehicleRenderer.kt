/*
 * Fills the vehicle detail panel and its navigate row from a DetailVehicleModel, reading strings,
 * drawables and image sizes from the Application. renderLabel is public because
 * StationVehicleViewType casts its VehicleRenderer to this class to reuse the same label fallback.
 * The navigate row gets a NavigateToViewClickListener built for the current model.
 */
package com.cynenix.msp.self.integration.ui.renderer

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.self.integration.R
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem
import com.squareup.picasso.Picasso

class RealVehicleRenderer(private val application: Application) : VehicleRenderer {

    fun renderLabel(detailVehicleModel: DetailVehicleModel): String {
        // A null label shows the no-label error string instead.
        return detailVehicleModel.label ?: application.getString(R.string.self_integration_bottom_sheet_vehicle_error_no_label)
    }

    /** The vehicle's label, brand, model and price, its photo, and the button that opens the provider's app. */
    override fun renderVehicle(panel: ThemeFullMspPanelSharing, detailVehicleModel: DetailVehicleModel) {
        with(panel) {
            primaryTextPrimary = renderLabel(detailVehicleModel)
            // Same brand and model joining as the station list: a null part adds nothing, and a
            // brand alone keeps a trailing space.
            secondaryTextPrimary = (detailVehicleModel.brand?.plus(" ") ?: "") + (detailVehicleModel.model ?: "")
            secondaryTextSecondary = detailVehicleModel.price
            primaryButtonVisible = true
            primaryButtonLabel = application.getString(R.string.self_integration_bottom_sheet_station_deeplink_button_title)
            primaryButtonRightIcon = ContextCompat.getDrawable(application, R.drawable.msp_ic_deeplink_arrow)
            // A photo is requested only when the model has an image URL, resized to the panel's
            // secondary image dimensions.
            detailVehicleModel.imageUrl?.let { imageUrl ->
                Picasso.with(application).load(imageUrl)
                    .centerInside()
                    .resize(
                        application.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_width),
                        application.resources.getDimensionPixelSize(R.dimen.msp_template_msp_panel_secondary_view_image_height)
                    )
                    .into(secondaryImageView)
            }
        }
    }

    /** The row that opens navigation to the vehicle, with the street part of its address. */
    override fun renderNavigateToView(navigateView: ThemeMultiLineListItem, detailVehicleModel: DetailVehicleModel) {
        with(navigateView) {
            primaryText = resources.getString(R.string.self_integration_bottom_sheet_vehicle_open_navigation_title)
            // Keeps the text before the first ", ": "Main St 1, Springfield" shows "Main St 1",
            // and an address without the separator is shown whole; only a null address falls back
            // to the no-address string.
            secondaryText = detailVehicleModel.address?.split(", ")?.first()
                ?: application.getString(R.string.self_integration_bottom_sheet_vehicle_error_no_address)
            imageView.visibility = View.VISIBLE
            imageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.msp_template_ic_forward))
            imageView.scaleType = ImageView.ScaleType.CENTER
            imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            // Each render sets a new listener that replaces the previous one, so clicks navigate
            // to the most recently rendered model.
            setOnClickListener(NavigateToViewClickListener(this, this@RealVehicleRenderer, detailVehicleModel))
        }
    }
}
