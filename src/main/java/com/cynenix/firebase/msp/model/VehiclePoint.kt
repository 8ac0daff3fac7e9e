/*
 * Wraps a FirebaseVehicleModel as a search Point that also carries untyped additionalInfo; a null
 * id, name or location falls back to "vehicleId", "unknown" or Location(0.0, 0.0).
 */
package com.cynenix.firebase.msp.model

import androidx.annotation.Keep
import com.cynenix.search.model.Location
import com.cynenix.search.model.Point

@Keep
class VehiclePoint(
    val firebaseVehicleModel: FirebaseVehicleModel,
    provider: String,
    id: String?,
    name: String?,
    location: Location?,
    providerType: String,
    description: String?,
    val additionalInfo: Any?
) : Point(
    provider,
    id ?: "vehicleId",
    name ?: "unknown",
    location ?: Location(0.0, 0.0),
    providerType,
    description
)
