/*
 * Maps a Retrofit response into a Single: status 500 fails with a CynenixApiException built from
 * formatError(application), and any other status, such as 404 or 503, succeeds with the response.
 */
package com.cynenix.msp.utils

import android.app.Application

import com.cynenix.network.errors.CynenixApiException

import io.reactivex.Single
import io.reactivex.functions.Function

import retrofit2.Response

class SingleUnexpectedErrorMapper(val application: Application) :
    Function<Response<*>, Single<*>> {
    override fun apply(response: Response<*>): Single<*> {
        return if (response.code() == 500) {
            Single.error<Any>(CynenixApiException(response.formatError(application)))
        } else {
            Single.just(response)
        }
    }
}
