/*
 * Logs a Throwable through Timber at error level without rethrowing it.
 */
package com.cynenix.publictransport.screens.ticketoptions

import timber.log.Timber

object TicketOptionPresenterOldSearchErrorLogger : (Throwable) -> Unit {
  override operator fun invoke(error: Throwable) {
    Timber.e(error)
  }
}
