package com.cynenix.firebase.msp.model

import androidx.annotation.Keep

import com.google.firebase.database.IgnoreExtraProperties
import com.cynenix.search.model.Location

import java.io.Serializable

@IgnoreExtraProperties
@Keep
data class FirebaseStationModel(
    /**
     * The unique identifier of the station.
     */
    val id: String? = null,

    /**
     * This number reflects the current available vehicles on this station.
     */
    val availableVehicles: Int? = null,

    /**
     * This boolean indicates whether this station is able to load vehicles.
     */
    val chargingPole: Boolean? = null,

    /**
     * The location of the station
     */
    val geoCoordinate: FirebaseLocationModel? = null
): Serializable, PointConverter {
    /**
     * A null chargingPole counts as false.
     */
    fun isChargingStation(): Boolean = chargingPole == true
    companion object {
        private const val serialVersionUID = 543676543L;
    }

    /**
     * A missing id becomes the literal "id". A Location is built only when both latitude and
     * longitude are non-null. If either one or geoCoordinate is missing, the point is placed at
     * Location(0.0, 0.0).
     */
    override fun toPoint(pointConfiguration: PointConfiguration): StationPoint =
        StationPoint(
            this,
            pointConfiguration.providerId,
            id ?: "id",
            null,
            geoCoordinate?.let {
                (it.latitude?.takeIf { ownLatitude -> it.longitude != null }?.let { ownLatitude ->
                    Location(
                        ownLatitude,
                        it.longitude ?: throw IllegalArgumentException("Required value was null.")
                    )
                })
            }?: Location(0.0, 0.0),
            pointConfiguration.providerType,
            pointConfiguration.description
        )
}
