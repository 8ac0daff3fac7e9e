/*
 * Behaves the same as the other logger: the error goes to Timber at error level and is not
 * rethrown.
 */
package com.cynenix.publictransport.screens.ticketoptions

import timber.log.Timber

internal object TicketOptionCreateErrorLoggerAlt : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error)
    }
}
