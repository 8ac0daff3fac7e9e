/*
 * Pairs a trip with its vehicle details so that both serialize together.
 */
package com.cynenix.response

import androidx.annotation.Keep
import com.cynenix.msp.points.model.DetailVehicleModel
import java.io.Serializable

@Keep
data class TripBody(val trip: Trip, val vehicle: DetailVehicleModel) : Serializable  {
    companion object {
        private const val serialVersionUID: Long = 5426839234984573324
    }
}
