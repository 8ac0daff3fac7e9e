/*
 * Error callback of the PIN check in onStart; only logs, leaving the view unchanged.
 */
package com.cynenix.mobility.screens.settings

import timber.log.Timber

object StartupErrorLogger : (Throwable) -> kotlin.Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
