/*
 * Sets every entry of a fixed header map on each outgoing request before passing it along the
 * chain.
 */
package com.cynenix.network

import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(
    private val headers: Map<String, String>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request()
            .newBuilder()
            .apply {
                // header() replaces any existing value with the same name rather than appending
                // one.
                headers.forEach { header(it.key, it.value) }
            }.build()

        return chain.proceed(newRequest)
    }
}
