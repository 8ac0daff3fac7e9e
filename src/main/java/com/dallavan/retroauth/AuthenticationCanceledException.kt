package com.dallavan.retroauth

import java.io.IOException

/**
 * The user canceled the authentication. An IOException, so OkHttp hands it on as a failed call.
 */
class AuthenticationCanceledException @JvmOverloads constructor(
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)
