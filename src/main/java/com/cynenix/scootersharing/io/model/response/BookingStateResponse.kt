/*
 * States a booking reported by the server can be in.
 */
package com.cynenix.scootersharing.io.model.response

import androidx.annotation.Keep

@Keep
enum class BookingStateResponse {
    CANCELED,
    STARTED,
    FINISHED
}
