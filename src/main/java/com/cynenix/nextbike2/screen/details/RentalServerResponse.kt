/*
 * Two-case result, so a when over it needs no else branch: success or error.
 */
package com.cynenix.nextbike2.screen.details

import com.cynenix.nextbike2.io.model.response.BookingResponse

sealed class RentalServerResponse {

    /**
     * The booking response may be null even in the success case.
     */
    data class RentalSuccess(val bookingResponse: BookingResponse?) : RentalServerResponse()

    data class RentalError(val throwable: Throwable?) : RentalServerResponse()
}
