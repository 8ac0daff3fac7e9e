/*
 * Wraps a FirebaseStationModel as a search Point; a null id, name or location falls back to "id",
 * "name" or Location(0.0, 0.0), and description stays nullable.
 */
package com.cynenix.firebase.msp.model

import androidx.annotation.Keep
import com.cynenix.search.model.Location
import com.cynenix.search.model.Point

@Keep
class StationPoint(
    val firebaseStationModel: FirebaseStationModel,
    provider: String,
    id: String?,
    name: String?,
    location: Location?,
    providerType: String,
    description: String?
) : Point(
    provider,
    id ?: "id",
    name ?: "name",
    location ?: Location(0.0, 0.0),
    providerType,
    description
)
