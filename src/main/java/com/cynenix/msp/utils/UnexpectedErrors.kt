package com.cynenix.msp.utils

import android.app.Application
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

/** A server error (500) as an error with the user's message; any other response as it is. */
@Suppress("UNCHECKED_CAST")
fun <T> Single<Response<T>>.handleUnexpectedError(application: Application): Single<Response<T>> =
    flatMap(SingleUnexpectedErrorMapper(application)) as Single<Response<T>>

@Suppress("UNCHECKED_CAST")
fun <T> Observable<Response<T>>.handleUnexpectedError(application: Application): Observable<Response<T>> =
    flatMap(ObservableUnexpectedErrorMapper(application)) as Observable<Response<T>>
