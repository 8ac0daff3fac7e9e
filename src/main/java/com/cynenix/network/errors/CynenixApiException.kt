package com.cynenix.network.errors

import androidx.annotation.Keep

/**
 * Generic exception class for Cynenix api call errors.
 */
@Keep
class CynenixApiException(
        msg: String,
        val apiError: APIError? = null
) : CynenixException(msg)
