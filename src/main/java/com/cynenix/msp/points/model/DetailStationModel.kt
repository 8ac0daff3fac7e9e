/*
 * Holds the data shown for one station: its identity, address, location, capacity counts and the
 * vehicles parked there. Every field is nullable and defaults to null, and the class is
 * Serializable with a fixed serialVersionUID.
 */
package com.cynenix.msp.points.model

import androidx.annotation.Keep
import com.cynenix.firebase.msp.model.FirebaseLocationModel
import java.io.Serializable

@Keep
data class DetailStationModel(
        val id: String? = null,
        val name: String? = null,
        val address: String? = null,
        val imageUrl: String? = null,
        val androidUrl: String? = null,
        val totalCapacity: Int? = null,
        val usedCapacity: Int? = null,
        val availableVehicles: Int? = null,
        val chargingPole: Boolean? = null,
        val geoCoordinate: FirebaseLocationModel? = null,
        val vehicles: List<DetailVehicleModel>? = null) : Serializable {

    /**
     * Treats a missing chargingPole value as false, so callers always get a plain Boolean.
     */
    val isChargingStation: Boolean
        get() = chargingPole ?: false

    companion object {
        const val serialVersionUID = 944821541L
    }
}
