package com.cynenix.msp.self.integration.ui.renderer

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.theme.widget.ThemeFullMspPanelSharing
import com.cynenix.theme.widget.ThemeMultiLineListItem

/**
 * Shows a self-integrated provider's vehicle: its panel and the row that navigates to it.
 */
interface VehicleRenderer {
    fun renderVehicle(panel: ThemeFullMspPanelSharing, detailVehicleModel: DetailVehicleModel)
    fun renderNavigateToView(navigateView: ThemeMultiLineListItem, detailVehicleModel: DetailVehicleModel)
}
