/*
 * An exception for an HTTP failure, whose message joins code and msg, and then correlationId and
 * error when they are non-null, with single spaces.
 */
package com.cynenix.ondemand.rider.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

data class HttpException(
        val code: Int,
        val msg: String,
        val correlationId: String?,
        val error: ApiError? = null) : Exception(buildString {
        /**
         * Example: code 404, msg "Not Found", correlationId "abc" and no error give the message
         * "404 Not Found abc".
         */
        append(code)
        append(' ')
        append(msg)
        if (correlationId != null) {
            append(' ')
            append(correlationId)
        }
        if (error != null) {
            append(' ')
            append(error)
        }
}) {
    companion object {
        @JvmField
        val apiErrorAdapter: JsonAdapter<ApiError> = Moshi.Builder().build().adapter(ApiError::class.java)
    }

}
