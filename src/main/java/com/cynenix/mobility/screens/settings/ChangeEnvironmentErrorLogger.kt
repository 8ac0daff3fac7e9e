/*
 * Error callback of changeEnvironment: logs the failure, so no restart follows.
 */
package com.cynenix.mobility.screens.settings

import timber.log.Timber

object ChangeEnvironmentErrorLogger : (Throwable) -> kotlin.Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
