package com.cynenix.msp.utils

import android.app.Application
import com.cynenix.msp.R
import com.cynenix.network.errors.APIError
import com.squareup.moshi.Moshi
import retrofit2.Response

private val apiErrorAdapter by lazy { Moshi.Builder().build().adapter(APIError::class.java) }

/**
 * The message of an unexpected error response for the user: the backend's own message when the
 * body is an API error that carries one, a general one otherwise.
 */
fun Response<*>.formatError(application: Application): String {
    val apiError = try {
        errorBody()?.string()?.let { apiErrorAdapter.fromJson(it) }
    } catch (e: Exception) {
        null
    }
    return apiError?.message?.takeIf { it.isNotBlank() }
        ?: application.getString(R.string.msp_error_unexpected)
}
