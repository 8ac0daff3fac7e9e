/*
 * Turns an API error into a CynenixApiException that keeps the error itself, using its message
 * when present and otherwise the general Nextbike error string.
 */
package com.cynenix.nextbike2.io

import android.app.Application
import com.cynenix.network.errors.APIError
import com.cynenix.network.errors.ErrorHandler
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.nextbike2.R

class NextbikeReservationErrorResponseHandler(private val application: Application) : ErrorHandler {

    override fun handle(apiError: APIError): CynenixApiException =
        CynenixApiException(
            apiError.message ?: application.getString(R.string.nextbike_error_general_error),
            apiError
        )
}
