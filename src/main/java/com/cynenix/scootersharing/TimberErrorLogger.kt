package com.cynenix.scootersharing

import timber.log.Timber

/**
 * A simple error logger which just sends errors to timber
 */
class TimberErrorLogger : (Throwable) -> Unit {
    /**
     * Only the throwable is passed, so Timber logs it without a message.
     */
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
