/*
 * Logs errors from the presenter's PIN validity check at debug level.
 */
package com.cynenix.pay.screens.pin

import timber.log.Timber

/**
 * A plain function type, wrapped by the presenter in a Consumer.
 */
class LogStorePinError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.d(throwable)
    }
}
