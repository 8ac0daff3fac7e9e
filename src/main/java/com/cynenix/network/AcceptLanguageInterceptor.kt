/*
 * Adds an Accept-Language header with the default locale's language tag, such as "en-US", to every
 * request using addHeader.
 */
package com.cynenix.network

import java.util.Locale

import okhttp3.Interceptor

object AcceptLanguageInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain) = chain.run {
        request().newBuilder()
            .addHeader("Accept-Language", Locale.getDefault().toLanguageTag())
            .build()
            .let { proceed(it) }
    }
}
