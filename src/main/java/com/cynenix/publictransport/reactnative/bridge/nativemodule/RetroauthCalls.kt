package com.cynenix.publictransport.reactnative.bridge.nativemodule

import android.accounts.Account
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentialType
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.dallavan.retroauth.AuthenticationRequiredException
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

/**
 * The owner's stored credentials of this type. Without any the future fails with
 * AuthenticationRequiredException: the user has to log in again.
 */
internal fun getCredentials(
    credentialStorage: AndroidCredentialStorage,
    owner: Account,
    credentialType: AndroidCredentialType
): Future<AndroidCredentials> = CompletableFuture<AndroidCredentials>().apply {
    credentialStorage.getCredentials(owner, credentialType)
        ?.let { complete(it) }
        ?: completeExceptionally(AuthenticationRequiredException("No credentials of ${credentialType.type}"))
}

/** Starts the login that makes an owner (an account) of this type. */
internal fun createOwner(ownerStorage: AndroidOwnerStorage, ownerType: String, credentialType: AndroidCredentialType) {
    ownerStorage.createOwner(ownerType, credentialType)
}
