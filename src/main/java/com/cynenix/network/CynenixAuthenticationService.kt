package com.cynenix.network

import android.accounts.Account

import com.dallavan.retroauth.AuthenticationService
import com.cynenix.clearable.Clearable

import dagger.android.AndroidInjection

import javax.inject.Inject

class CynenixAuthenticationService : AuthenticationService() {
    @Inject lateinit var userCache: Clearable

    override fun onCreate() {
        // Injects before super.onCreate, so userCache is already set when the base setup runs.
        AndroidInjection.inject(this)

        super.onCreate()
    }

    /**
     * The user's cached data goes with the account; a failure is only logged.
     */
    override fun cleanupAccount(account: Account) {
        userCache.clear().subscribe(CleanupAccountAction, FunctionConsumer(CleanupAccountErrorHandler))
    }
}
