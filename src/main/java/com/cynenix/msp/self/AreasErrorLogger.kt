/*
 * Logs every error from the operating-area subscription through Timber.
 */
package com.cynenix.msp.self

import timber.log.Timber

internal object AreasErrorLogger: (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Timber.e(error)
}
