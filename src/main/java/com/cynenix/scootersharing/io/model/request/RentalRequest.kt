/*
 * Body for starting a rental; @Keep stops code shrinking from renaming serialized fields.
 */
package com.cynenix.scootersharing.io.model.request

import androidx.annotation.Keep

@Keep
data class RentalRequest(
    val retryId: String,
    val vehicleId: String,
    val paymentProfileId: String
)
