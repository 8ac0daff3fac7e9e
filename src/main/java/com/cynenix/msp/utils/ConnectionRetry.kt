package com.cynenix.msp.utils

import io.reactivex.Observable
import io.reactivex.Single

/** Tries again up to three times when the connection failed (see [RetryConnectionPredicate]). */
fun <T> Single<T>.retryUpToThreeTimesOnConnectionProblems(): Single<T> = retry(3, RetryConnectionPredicate)

fun <T> Observable<T>.retryUpToThreeTimesOnConnectionProblems(): Observable<T> = retry(3, RetryConnectionPredicate)
