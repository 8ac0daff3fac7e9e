/*
 * Click handler that opens a navigation app toward the vehicle's coordinates, titled with the
 * open-navigation string.
 */
package com.cynenix.msp.self.integration.ui.renderer

import android.view.View

import com.google.firebase.database.Transaction
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.self.integration.R
import com.cynenix.theme.widget.ThemeMultiLineListItem

internal class NavigateToViewClickListener(
    private val listItem: ThemeMultiLineListItem, renderer: RealVehicleRenderer,
    private val detailVehicleModel: DetailVehicleModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        // The context comes from the list item, not from the clicked view.
        val context = listItem.context
        val geoCoordinate = detailVehicleModel.geoCoordinate
        val latitude = geoCoordinate?.latitude
        // Latitude and longitude are checked only at click time; a missing coordinate makes
        // requireNotNull throw IllegalArgumentException instead of opening navigation.
        Transaction.openNavigationApp(
            context,
            requireNotNull(latitude).toDouble(),
            requireNotNull(detailVehicleModel.geoCoordinate?.longitude).toDouble(),
            listItem.resources.getString(R.string.self_integration_bottom_sheet_vehicle_open_navigation_title)
        )
    }
}
