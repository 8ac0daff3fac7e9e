package com.cynenix.ondemand.rider.service

import retrofit2.Call
import retrofit2.Response

/**
 * The id the backend gives each answer, for tracing a request in its logs.
 */
fun Response<*>.getCorrelationId(): String? = headers()["X-Correlation-ID"]

/**
 * Throws an [HttpException] for an unsuccessful answer, with the backend's [ApiError] when the
 * error body holds one.
 */
fun Response<*>.throwHttpException() {
    if (isSuccessful) return
    val error = try {
        errorBody()?.string()?.takeIf { it.isNotBlank() }?.let(HttpException.apiErrorAdapter::fromJson)
    } catch (e: Exception) {
        null
    }
    throw HttpException(code(), message(), getCorrelationId(), error)
}

/**
 * The body of a successful answer; an unsuccessful one throws an [HttpException].
 */
fun <T> Response<T>.bodyOrThrowHttpException(): T? {
    throwHttpException()
    return body()
}

/**
 * Enqueues the call with one lambda for an answer and one for a failure.
 */
fun <T> Call<T>.enqueue(
    onResponse: (Call<T>, Response<T>) -> Unit,
    onFailure: (Call<T>, Throwable) -> Unit
) = enqueue(EnqueueCallback(onFailure, onResponse))
