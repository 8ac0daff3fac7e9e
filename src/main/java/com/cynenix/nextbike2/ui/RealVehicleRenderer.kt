/*
 * Turns vehicle model fields into display text and fills a list item that opens navigation to the
 * vehicle. The text methods never return null, since absent fields become empty strings or a
 * no-number resource string. renderNavigateToView sets a title, a short address, a forward icon
 * and a tap handler that hands the coordinates to Transaction.openNavigationApp.
 */
package com.cynenix.nextbike2.ui

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.google.firebase.database.Transaction
import com.cynenix.clock.Clock
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.nextbike2.R
import com.cynenix.theme.widget.ThemeMultiLineListItem

class RealVehicleRenderer(val application: Application,
                          val clock: Clock) : VehicleRenderer {

  fun renderInformation(vehicle: DetailVehicleModel): String {
    val builder = StringBuilder()
    // The brand gets a trailing space only when present, so brand "Foo" with model "Bar" gives
    // "Foo Bar", and no brand gives just "Bar".
    builder.append(vehicle.brand?.let { "$it " } ?: "")
        .append(vehicle.model ?: "")
    return builder.toString()
  }

  fun renderPrice(vehicleModel: DetailVehicleModel): String {
    return vehicleModel.price ?: ""
  }

  fun renderLabel(vehicleModel: DetailVehicleModel): String {
    return vehicleModel.label ?: application.getString(R.string.nextbike_bottom_sheet_vehicle_error_no_number)
  }

  override fun renderNavigateToView(navigateView: ThemeMultiLineListItem, vehicleModel: DetailVehicleModel) {
    with(navigateView) {
      primaryText = resources.getString(R.string.nextbike_vehicle_detail_options_navigate_to_vehicle_title)
      // Keeps the text before the first comma and space, so "Main St 1, City" shows "Main St 1";
      // the no-address string appears only when address is null.
      secondaryText = vehicleModel.address?.split(", ")?.first() ?: vehicleModel.address
          ?: application.getString(R.string.nextbike_bottom_sheet_vehicle_error_no_address)
      imageView.visibility = View.VISIBLE
      imageView.setImageDrawable(context?.let { ContextCompat.getDrawable(it, R.drawable.msp_template_ic_forward) })
      imageView.scaleType = ImageView.ScaleType.CENTER
      imageView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
      setOnClickListener {
        // Coordinates are read on tap, so a missing latitude or longitude throws then, not while
        // binding.
        Transaction.openNavigationApp(context,
                requireNotNull(vehicleModel.geoCoordinate?.latitude).toDouble(),
                requireNotNull(vehicleModel.geoCoordinate?.longitude).toDouble(),
                resources.getString(R.string.nextbike_bottom_sheet_vehicle_open_navigation_title))
      }
    }
  }
}
