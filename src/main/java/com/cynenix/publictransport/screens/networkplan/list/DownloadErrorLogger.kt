/*
 * Logs a throwable through Timber at error level, with no message.
 */
package com.cynenix.publictransport.screens.networkplan.list

import timber.log.Timber

object DownloadErrorLogger : (Throwable) -> Unit {

    override fun invoke(
        error: Throwable
    ) {
        Timber.e(error)
    }
}
