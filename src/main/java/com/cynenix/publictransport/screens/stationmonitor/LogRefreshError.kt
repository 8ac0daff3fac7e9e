/*
 * Sends an error that reaches the refresh subscription's error handler to Timber.
 */
package com.cynenix.publictransport.screens.stationmonitor

import timber.log.Timber

object LogRefreshError : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
