/*
 * Turns a DetailVehicleModel into display text, falling back to empty strings or error resources
 * when fields are null. It also sets up a list item that opens a navigation app at the vehicle's
 * coordinates.
 */
package com.cynenix.scootersharing.renderer

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.firebase.database.Transaction
import com.cynenix.clock.Clock
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.scootersharing.R
import com.cynenix.theme.widget.ThemeMultiLineListItem

class RealVehicleRenderer(
  val application: Application,
  val clock: Clock
) {

  /**
   * Brand "X" with a null model gives "X " (trailing space); a null brand with model "Y" gives
   * "Y"; both null gives "".
   */
  fun renderInformation(detailVehicleModel: DetailVehicleModel) =
    (detailVehicleModel.brand?.plus(" ") ?: "") + (detailVehicleModel.model ?: "")

  fun renderPrice(detailVehicleModel: DetailVehicleModel) = detailVehicleModel.price ?: ""

  /**
   * The fuel level is formatted into a string resource; a null fuel level gives "".
   */
  fun renderFuelLevel(detailVehicleModel: DetailVehicleModel) = detailVehicleModel.fuelLevel?.let {
    application.getString(R.string.msp_scooter_sharing_vehicle_details_battery_level, it)
  } ?: ""

  fun renderLabel(detailVehicleModel: DetailVehicleModel) =
    detailVehicleModel.label ?: application.getString(R.string.self_integration_bottom_sheet_vehicle_error_no_label)

  @Suppress("DEPRECATION")
  fun renderNavigateToView(navigateView: ThemeMultiLineListItem, detailVehicleModel: DetailVehicleModel) {
    navigateView.apply {
      primaryText = resources.getString(R.string.msp_scooter_sharing_vehicle_details_options_navigation_to_title)
      // Only the part of the address before the first ", " is shown
      secondaryText = detailVehicleModel.address?.split(", ")?.first() ?: detailVehicleModel.address
                          ?: application.getString(R.string.self_integration_bottom_sheet_vehicle_error_no_address)

      // The icon is shown with its intrinsic size, centred; if the view has no context, the
      // drawable is null.
      imageView.visibility = View.VISIBLE
      imageView.setImageDrawable(imageView.context?.let {
        ContextCompat.getDrawable(it, R.drawable.msp_template_ic_forward)
      })
      imageView.scaleType = ImageView.ScaleType.CENTER
      imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

      setOnClickListener {
        // The coordinates are checked only when clicked, so missing coordinates throw
        // IllegalArgumentException at that moment, not while rendering.
        Transaction.openNavigationApp(
          navigateView.context,
                              requireNotNull(detailVehicleModel.geoCoordinate?.latitude).toDouble(),
                              requireNotNull(detailVehicleModel.geoCoordinate?.longitude).toDouble(),
                              navigateView.resources.getString(R.string.msp_bottom_sheet_vehicle_open_navigation_title)
        )
      }
    }
  }
}
