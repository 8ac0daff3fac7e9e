/*
 * Enumerates eight booking states, including cancellation, expiry and two pending states.
 */
package com.cynenix.nextbike2.io.model.response

import androidx.annotation.Keep

@Keep
enum class BookingStateResponse {
    RESERVED, CANCELED, EXPIRED, STARTED, FINISHED, PRICED, UNLOCK_PENDING, CREATION_PENDING,
}
