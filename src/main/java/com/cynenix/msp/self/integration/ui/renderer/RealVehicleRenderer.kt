package com.cynenix.msp.self.integration.ui.renderer

import android.app.Application

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.msp.self.integration.R

class RealVehicleRenderer(private val application: Application) : VehicleRenderer {

    /**
     * Returns the vehicle label, or a localized no-label message when the label is null.
     */
    fun renderLabel(detailVehicleModel: DetailVehicleModel): String {
        return detailVehicleModel.label ?: application.getString(R.string.self_integration_bottom_sheet_vehicle_error_no_label)
    }
}
