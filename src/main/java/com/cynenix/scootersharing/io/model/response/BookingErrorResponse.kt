/*
 * Booking error codes; ErrorResponseHandler matches PREREQUISITE_FAILED by its name.
 */
package com.cynenix.scootersharing.io.model.response

import androidx.annotation.Keep

@Keep
enum class BookingErrorResponse {
    PREREQUISITE_FAILED,
    CYNENIX_MISSING_PIN,
    ACCESS_RESTRICTED,
    PRICING_OUTDATED
}
