/*
 * Callback that reports a chosen vehicle together with its detail model.
 */
package com.cynenix.nextbike2.screen.root

import com.cynenix.msp.points.model.DetailVehicleModel

interface OnVehicleClickedListener {
    fun clicked(detailVehicleModel: DetailVehicleModel)
}
