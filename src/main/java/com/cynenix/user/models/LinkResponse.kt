/*
 * Response body with a single required status string.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinkResponse(
    val status: String
)
