/*
 * Holds one vehicle record read from Firebase, ignoring unknown properties, and maps it to a
 * VehiclePoint. The point carries the record itself, the configured provider id, type and
 * description, and the id twice, using the literal "id" when id is null.
 */
package com.cynenix.firebase.msp.model

import androidx.annotation.Keep

import com.google.firebase.database.IgnoreExtraProperties
import com.cynenix.search.model.Location

import java.io.Serializable

@IgnoreExtraProperties
@Keep
data class FirebaseVehicleModel(
    /**
     * The unique identifier of the vehicle.
     */
    val id: String? = null,

    /**
     * The current location of the vehicle.
     */
    val geoCoordinate: FirebaseLocationModel? = null,

    /**
     * This type indicates what kind of vehicle this is.
     */
    val integrationType: String? = null
): Serializable, PointConverter{
    companion object {
        private const val serialVersionUID = 765432145L;
    }
    /**
     * A Location is built only when both coordinates are non-null. A null geoCoordinate or a
     * missing coordinate gives Location(0.0, 0.0), so latitude 52.5 with a null longitude lands at
     * 0.0, 0.0.
     */
    override fun toPoint(pointConfiguration: PointConfiguration): VehiclePoint =
        VehiclePoint(
            this,
            pointConfiguration.providerId,
            id ?: "id",
            id ?: "id",
            geoCoordinate?.let {
                (it.latitude?.takeIf { ownLatitude -> it.longitude != null }?.let { ownLatitude ->
                    Location(
                        ownLatitude,
                        it.longitude ?: throw IllegalArgumentException("Required value was null.")
                    )
                })

            }?: Location(0.0, 0.0),
            pointConfiguration.providerType,
            pointConfiguration.description,
            null
        )
}
