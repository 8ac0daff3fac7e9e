/*
 * Decides whether an error counts as a retryable connection problem: true when the throwable or
 * its direct cause is a socket timeout, unknown host, TLS handshake failure or HTTP 504.
 */
package com.cynenix.msp.utils

import io.reactivex.functions.Predicate

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import retrofit2.HttpException

object RetryConnectionPredicate : Predicate<Throwable> {
    override fun test(throwable: Throwable) = listOfNotNull(throwable, throwable.cause).any {
        when (it) {
            is SocketTimeoutException -> true
            is UnknownHostException -> true
            is SSLHandshakeException -> true
            is HttpException -> it.code() == 504
            else -> false
        }
    }
}
