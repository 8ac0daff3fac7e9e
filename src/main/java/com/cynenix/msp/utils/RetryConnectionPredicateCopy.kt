/*
 * Returns true when the throwable or its immediate cause is a socket timeout, unknown host, SSL
 * handshake failure or a 504 HttpException; deeper causes are never inspected.
 */
package com.cynenix.msp.utils

import io.reactivex.functions.Predicate

import java.net.SocketTimeoutException
import java.net.UnknownHostException

import javax.net.ssl.SSLHandshakeException

import retrofit2.HttpException

object RetryConnectionPredicateCopy : Predicate<Throwable> {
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
