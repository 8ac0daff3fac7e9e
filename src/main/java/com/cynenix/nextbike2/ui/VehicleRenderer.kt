/*
 * Declares the single call that fills a list item with navigation to a vehicle.
 */
package com.cynenix.nextbike2.ui

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.theme.widget.ThemeMultiLineListItem

/**
 * Shows a bike. RealVehicleRenderer implements it.
 */
interface VehicleRenderer {
    fun renderNavigateToView(navigateView: ThemeMultiLineListItem, vehicleModel: DetailVehicleModel)
}
