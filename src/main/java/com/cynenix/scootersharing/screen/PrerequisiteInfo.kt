/*
 * Bundles a vehicle's detail model with a payment profile id into one Serializable value.
 */
package com.cynenix.scootersharing.screen

import androidx.annotation.Keep
import com.cynenix.msp.points.model.DetailVehicleModel
import java.io.Serializable

@Keep
data class PrerequisiteInfo(
    val detailVehicleModel: DetailVehicleModel,
    val paymentProfileId: String
) : Serializable {
    companion object {
        /**
         * A fixed serialVersionUID lets previously serialized copies still deserialize; changing
         * it makes those copies fail to load.
         */
        private const val serialVersionUID = 45_6529_0485_4930L
    }
}
