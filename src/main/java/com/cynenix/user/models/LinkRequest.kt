package com.cynenix.user.models

import com.squareup.moshi.JsonClass

/**
 * Request body carrying the token used to link an account, serialized as:
 * {
 *   "token": "<authentication token>"
 * }
 */
@JsonClass(generateAdapter = true)
data class LinkRequest(
    val token: String
)
