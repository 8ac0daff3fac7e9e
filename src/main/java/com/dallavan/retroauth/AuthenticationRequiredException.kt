package com.dallavan.retroauth

import java.io.IOException

/**
 * An authenticated request found no owner or no usable credentials: the user has to log in.
 */
class AuthenticationRequiredException @JvmOverloads constructor(
    message: String? = "Authentication required",
    cause: Throwable? = null
) : IOException(message, cause)
