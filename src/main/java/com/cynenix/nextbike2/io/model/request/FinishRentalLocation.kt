/*
 * Carries a position and its accuracy for ending a rental.
 */
package com.cynenix.nextbike2.io.model.request

import androidx.annotation.Keep

@Keep
data class FinishRentalLocation(
        val latitude: Double,
        val longitude: Double,
        val accuracy: Int
)
