/*
 * Converts a failed API response into a CynenixApiException. When the error code contains the
 * PREREQUISITE_FAILED name, each sub-error message is appended to the top-level message as a
 * bullet; otherwise the message passes through unchanged.
 */
package com.cynenix.scootersharing.io

import android.app.Application
import com.cynenix.network.errors.APIError
import com.cynenix.network.errors.ErrorHandler
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.scootersharing.R
import com.cynenix.scootersharing.io.model.response.BookingErrorResponse

/**
 * Turns an APIError into a CynenixApiException, adding the listed errors when the code names a
 * prerequisite failure.
 */
class ErrorResponseHandler(private val application: Application) : ErrorHandler {

    override fun handle(apiError: APIError): CynenixApiException {
        var message = apiError.message
        val code = apiError.code
        val errors = apiError.errors
        val errorMessage = with(message) {
            // This is a substring match, not equality. For example, message "Failed" with
            // sub-errors A and B builds "Failed:\n\n- A\n\n- B\n".
            if (code.contains(BookingErrorResponse.PREREQUISITE_FAILED.name)) {
                var concatenated = this + ":\n"
                for (error in errors) {
                    concatenated = concatenated + "\n" + "- ${error.message}" + "\n"
                }
                concatenated
            } else {
                this
            }
        }
        // A null message falls back to the localized general error title, and the original
        // APIError travels along as the cause data.
        return CynenixApiException(
                errorMessage ?: application.getString(R.string.msp_general_error_title),
                apiError
        )
    }
}
