/*
 * Describes a park-and-ride site as read from Firebase and turns it into a PublicTransportPoint
 * through PointConverter. The no-argument constructor lets Firebase create instances. toPoint then
 * maps the fields across, uses the name as the id and passes this model along as additionalInfo.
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

@Keep
@IgnoreExtraProperties
data class FirebaseParkAndRideModel(
    val name: String,
    val provider: String,
    val location: List<Double>,
    val lines: List<Line>,
    val capacity: Int?,
    val charged: Boolean?,
    val address: String?
) : Serializable, PointConverter {

    /**
     * The placeholder location [0.0, 0.0] keeps toPoint's index reads from failing on a default
     * instance.
     */
    constructor() : this(
            "", "", listOf(0.0, 0.0), emptyList(), 0, false, ""
    )

    override fun toPoint(pointConfiguration: PointConfiguration) =
            PublicTransportPoint(
                    name = name,
                    provider = provider,
                    id = name,
                    location = Location(
                            latitude = location[1],
                            longitude = location[0]
                    ),
                    type = "stop",
                    providerData = PublicTransportProviderData(
                            name,
                            name,
                            listOf("park_and_ride")
                    ),
                    description = null,
                    additionalInfo = this
            )

    companion object {
        private const val serialVersionUID = 3458734839675469L
    }
}
