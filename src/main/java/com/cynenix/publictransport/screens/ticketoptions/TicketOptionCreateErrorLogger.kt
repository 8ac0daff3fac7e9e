/*
 * Logs any Throwable it receives at error level through Timber and does nothing else with it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import timber.log.Timber

internal object TicketOptionCreateErrorLogger : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
