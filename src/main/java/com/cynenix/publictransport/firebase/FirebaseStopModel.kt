/*
 * Turns a stop record read from Firebase, which skips unknown keys, into the app's
 * PublicTransportPoint; toPoint uses only the model's own fields, not the passed configuration.
 */
package com.cynenix.publictransport.firebase

import androidx.annotation.Keep
import com.google.firebase.database.IgnoreExtraProperties
import com.cynenix.firebase.msp.model.PointConfiguration
import com.cynenix.firebase.msp.model.PointConverter
import com.cynenix.publictransport.models.PublicTransportPoint
import com.cynenix.publictransport.models.PublicTransportProviderData
import com.cynenix.search.model.Location
import java.io.Serializable

@IgnoreExtraProperties
@Keep
data class FirebaseStopModel(
        val id: String,
        val provider: String,
        val name: String,
        val location: List<Double>,
        val vehicleTypes: List<String>
) : Serializable, PointConverter {

    companion object {
        private const val serialVersionUID: Long = 473827483

    }

    /**
     * The default location has two entries, so toPoint can read indexes 0 and 1 on a default
     * instance without going out of range.
     */
    constructor() : this(
            "",
            "",
            "",
            listOf(0.0, 0.0),
            listOf(""))

    /**
     * Latitude goes first, so a stored [13.4, 52.5] becomes Location(52.5, 13.4); a list with
     * fewer than two entries throws IndexOutOfBoundsException.
     */
    override fun toPoint(pointConfiguration: PointConfiguration): PublicTransportPoint =
            PublicTransportPoint(
                    provider,
                    id,
                    name,
                    // location is stored as [lng, lat]
                    Location(
                            location[1],
                            location[0]),
                    "stop",
                    PublicTransportProviderData(
                            id,
                            name,
                            vehicleTypes),
                    null,
                    null)

}
