/*
 * Logs the throwable as a Timber warning when account cleanup fails.
 */
package com.cynenix.network

import timber.log.Timber

val CleanupAccountErrorHandler: (Throwable) -> Unit = { t ->
    Timber.w(t)
}
