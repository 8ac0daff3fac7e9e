/*
 * Callback contract that receives the vehicle's detail model when a vehicle is clicked.
 */
package com.cynenix.msp.self.integration.screen.root

import com.cynenix.msp.points.model.DetailVehicleModel

interface OnVehicleClickedListener {
    fun clicked(detailVehicleModel: DetailVehicleModel)
}
