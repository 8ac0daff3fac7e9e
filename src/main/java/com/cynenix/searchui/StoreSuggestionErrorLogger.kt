/*
 * Error callback that only logs the throwable through Timber.
 */
package com.cynenix.searchui

import timber.log.Timber

internal object StoreSuggestionErrorLogger: (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        Timber.e(throwable)
    }
}
