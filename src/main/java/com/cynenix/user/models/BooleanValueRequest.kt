package com.cynenix.user.models

import androidx.annotation.Keep

/**
 * The body of a request that switches one setting on or off.
 */
@Keep
data class BooleanValueRequest(
    val value: Boolean
)
