/*
 * Maps each APIError to a CynenixApiException built from the error's message together with the
 * error itself.
 */
package com.cynenix.pay.injection

import androidx.annotation.Keep

import com.cynenix.network.errors.APIError
import com.cynenix.network.errors.ErrorHandler
import com.cynenix.network.errors.CynenixApiException

@Keep
internal class PayErrorHandler : ErrorHandler {
    override fun handle(error: APIError) = CynenixApiException(error.message, error)
}
