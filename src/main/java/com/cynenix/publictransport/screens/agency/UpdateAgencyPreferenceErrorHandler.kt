/*
 * Logs the throwable through Timber at error level and does nothing else.
 */
package com.cynenix.publictransport.screens.agency

import timber.log.Timber

object UpdateAgencyPreferenceErrorHandler : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }

}
