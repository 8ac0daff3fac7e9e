package com.dallavan.retroauth

import android.app.Application

/**
 * Entry point on Android: owners are accounts of the account manager, credentials their tokens.
 */
object RetroauthAndroid {

    @JvmStatic
    fun <OWNER_TYPE : Any, OWNER : Any> createBuilder(
        application: Application,
        authenticator: Authenticator<in OWNER_TYPE, in OWNER, Any, Any>
    ): Retroauth.Builder {
        @Suppress("UNCHECKED_CAST")
        return Retroauth.Builder(
            authenticator as Authenticator<Any, Any, Any, Any>,
            AndroidOwnerStorage(application),
            AndroidCredentialStorage(application)
        )
    }
}
