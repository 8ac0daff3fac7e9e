package com.cynenix.scootersharing.screen

import io.reactivex.Observable
import retrofit2.Response

sealed class BookingUiModel {
    /**
     * The body may be null even on success.
     */
    data class Success<T>(val response: T?) : BookingUiModel()
    data class Error(val throwable: Throwable) : BookingUiModel()
    object InProgress : BookingUiModel()
}

// Turns each response into a success or error model; a failed stream ends with an error model.
fun <T> Observable<Response<T>>.createStateFromResponse(): Observable<BookingUiModel> =
    map {
        if (it.isSuccessful) {
            BookingUiModel.Success(it.body())
        } else {
            // Non-2xx responses become an error carrying only the HTTP status message; the error
            // body is dropped.
            BookingUiModel.Error(Throwable(it.message()))
        }
    }.onErrorReturn(BookingUiModel::Error)
