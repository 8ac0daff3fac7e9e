/*
 * Groups a retry, vehicle and payment profile identifier into one request.
 */
package com.cynenix.nextbike2.io.model.request

import androidx.annotation.Keep

@Keep
data class RentalRequest(
        val retryId: String,
        val vehicleId: String,
        val paymentProfileId: String
)
