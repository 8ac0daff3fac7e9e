/*
 * Maps a Retrofit response into an Observable: HTTP 500 becomes an error carrying a
 * CynenixApiException built from response.formatError(application), and every other status,
 * failures included, is emitted as the response itself.
 */
package com.cynenix.msp.utils

import android.app.Application

import com.cynenix.network.errors.CynenixApiException

import io.reactivex.Observable
import io.reactivex.functions.Function

import retrofit2.Response

class ObservableUnexpectedErrorMapper(val application: Application) :
    Function<Response<*>, Observable<*>> {
    override fun apply(response: Response<*>): Observable<*> {
        return if (response.code() == 500) {
            Observable.error<Any>(CynenixApiException(response.formatError(application)))
        } else {
            Observable.just(response)
        }
    }
}
