package com.cynenix.ondemand.rider.service

import com.squareup.moshi.JsonClass

/**
 * context, message and code are required; errors may be null or absent.
 */
@JsonClass(generateAdapter = true)
data class ApiError(
    /** The scope of the error. */
    val context: String,

    /** A human-readable message describing the [context] and [code]. */
    val message: String,

    /** A short identifier for [message]. */
    val code: String,

    /** An array of validation error objects. */
    val errors: List<Error>?
) {
    /**
     * One validation entry; both fields are required when parsed.
     */
    @JsonClass(generateAdapter = true)
    data class Error(val source: String, val message: String)
}
