/*
 * Two reservation failure kinds: restricted access and a failed prerequisite.
 */
package com.cynenix.nextbike2.io.model.response

import androidx.annotation.Keep

@Keep
enum class NextbikeReservationErrorResponse {
    ACCESS_RESTRICTED, NEXTBIKE_PREREQUISITE_FAILED
}
