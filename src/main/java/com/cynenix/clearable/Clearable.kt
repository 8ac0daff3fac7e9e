/*
 * Clearing is reported as an RxJava Completable, which ends or fails without a value.
 */
package com.cynenix.clearable

import io.reactivex.Completable

interface Clearable {

    fun clear(): Completable
}
