package com.dallavan.retroauth

/**
 * Receives the outcome of an asynchronous operation.
 */
interface Callback<T> {
    fun onResult(result: T?)

    fun onError(error: Throwable)
}
