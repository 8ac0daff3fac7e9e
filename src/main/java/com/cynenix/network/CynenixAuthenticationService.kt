package com.cynenix.network

import com.dallavan.retroauth.AuthenticationService
import com.cynenix.clearable.Clearable

import javax.inject.Inject

class CynenixAuthenticationService : AuthenticationService() {
    @Inject lateinit var userCache: Clearable

    override fun onCreate() {
        // Injects before super.onCreate, so userCache is already set when the base setup runs.
        Dagger.inject(this)

        super.onCreate()
    }
}
