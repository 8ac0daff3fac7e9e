/*
 * Forwards configuration lifecycle callbacks to their handlers: cache cleanups clear the user or
 * application store, logout cleanup removes the active account and then the logout shortcuts, and
 * a loaded or updated configuration goes to the default location provider.
 */
package com.cynenix.mobility.config

import android.annotation.SuppressLint
import com.cynenix.account.AccountManager
import com.cynenix.clearable.Clearable
import com.cynenix.configuration.Configuration
import com.cynenix.configuration.ConfigurationListener
import com.cynenix.shortcuts.Shortcuts
import timber.log.Timber

class CynenixConfigurationListener(
    private val userCache: Clearable,
    private val applicationCache: Clearable,
    private val accountManager: AccountManager,
    private val shortcuts: Shortcuts,
    private val defaultLocationProvider: DefaultLocationProvider
) : ConfigurationListener {

    /**
     * The result of subscribe is discarded, hence the suppression; success does nothing and errors
     * are only logged through Timber.
     */
    @SuppressLint("CheckResult")
    override fun onCleanupAppCache() {
        applicationCache.clear().subscribe({}, { Timber.e(it) })
    }

    override fun onCleanupLogout() {
        accountManager.removeActiveAccount(null)
        shortcuts.removeShortcutsDuringLogout()
    }

    /**
     * The result of subscribe is discarded here too, and errors are only logged.
     */
    @SuppressLint("CheckResult")
    override fun onCleanupUserCache() {
        userCache.clear().subscribe({}, { Timber.e(it) })
    }

    override fun onConfigLoadedOrUpdatedInitially(configuration: Configuration) {
        defaultLocationProvider.onAppConfigDefaultLocationLoadedOrChanged(configuration)
    }
}
