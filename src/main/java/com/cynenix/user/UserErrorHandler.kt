/*
 * Turns API errors whose context is "user" and whose code is set into CynenixApiException carrying
 * a localized message, and returns null for anything else. Field-level errors on
 * address.countryCode, then address.state, are checked before the error code, and the first match
 * wins. Only then is the code looked up in errorMap; an unknown code also yields null.
 */
package com.cynenix.user

import android.content.Context

import androidx.annotation.Keep

import com.cynenix.network.errors.APIError
import com.cynenix.network.errors.ErrorHandler
import com.cynenix.network.errors.CynenixApiException

@Keep
class UserErrorHandler(
    private val context: Context
) : ErrorHandler {

    @Keep
    companion object {

        const val API_ERROR_CONTEXT_USER = "user"
        const val INVALID_REQUEST_PARAMS = "INVALID_REQUEST_PARAMS"
        const val USER_ADDRESS_PHONENUMBER = "USER_ADDRESS_PHONENUMBER"
    }

    /**
     * Maps an error code to a string resource; only these two codes get a message from the code
     * alone.
     */
    private val errorMap = mapOf(
        INVALID_REQUEST_PARAMS
            to R.string.user_profile_edit_label_error_invalid_request_params,
        USER_ADDRESS_PHONENUMBER
            to R.string.user_profile_edit_label_error_invalid_request_params_phonenumber)

    override fun handle(error: APIError): CynenixApiException? {
        return if (API_ERROR_CONTEXT_USER == error.context && error.code != null) {
            // This check comes before the state check, so an error listing both fields gets this
            // message.
            if (error.errors?.any { it.source?.field == "address.countryCode" } == true) {
                return CynenixApiException(
                    context.getString(R.string.user_profile_edit_label_error_invalid_request_params_postal_code))
            }
            if (error.errors?.any { it.source?.field == "address.state" } == true) {
                return CynenixApiException(
                    context.getString(R.string.user_profile_edit_label_error_invalid_request_params_state))
            }
            errorMap[error.code]?.let { CynenixApiException(context.getString(it)) }
        } else {
            null
        }
    }
}
