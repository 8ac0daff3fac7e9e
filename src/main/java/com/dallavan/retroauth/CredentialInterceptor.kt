package com.dallavan.retroauth

import android.accounts.Account

import java.net.HttpURLConnection

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Signs the requests of authenticated methods (those the [MethodCache] knows) with the active
 * owner's credentials. Credentials that are not valid are refreshed first, and once more when the
 * server still answers 401. Without an owner, or when the refresh gives none, the call fails with
 * [AuthenticationRequiredException]. Other requests pass unchanged.
 */
class CredentialInterceptor<OWNER_TYPE : Any, CREDENTIAL_TYPE : Any>(
    private val authenticator: Authenticator<OWNER_TYPE, in Account, CREDENTIAL_TYPE, in AndroidCredentials>,
    private val ownerStorage: AndroidOwnerStorage,
    private val credentialStorage: AndroidCredentialStorage,
    private val methodCache: MethodCache<OWNER_TYPE, CREDENTIAL_TYPE>
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // the request is identified by its method and url, as RetroauthCallAdapterFactory registered it
        val requestType = methodCache.getCredentialType(request.method.hashCode() * 31 + request.url.hashCode())
            ?: return chain.proceed(request)
        val credentialType = requestType.credentialType as AndroidCredentialType
        val owner = ownerStorage.getActiveOwner(requestType.ownerType as String)
            ?: throw AuthenticationRequiredException()

        var credentials = synchronized(refreshLock) {
            val stored = credentialStorage.getCredentials(owner, credentialType)
                ?: throw AuthenticationRequiredException()
            if (authenticator.isCredentialValid(stored)) stored
            else refresh(owner, requestType.credentialType, credentialType, stored)
        }
        val response = chain.proceed(authenticator.authenticateRequest(request, credentials))
        if (response.code != HttpURLConnection.HTTP_UNAUTHORIZED) {
            return response
        }
        response.close()
        credentials = synchronized(refreshLock) {
            val stored = credentialStorage.getCredentials(owner, credentialType)
                ?: throw AuthenticationRequiredException()
            // another request may have refreshed the token meanwhile
            if (stored.token != credentials.token) stored
            else refresh(owner, requestType.credentialType, credentialType, stored)
        }
        return chain.proceed(authenticator.authenticateRequest(request, credentials))
    }

    private fun refresh(
        owner: Account,
        type: CREDENTIAL_TYPE,
        credentialType: AndroidCredentialType,
        credentials: AndroidCredentials
    ): AndroidCredentials {
        val refreshed = authenticator.refreshCredentials(owner, type, credentials) as AndroidCredentials?
        if (refreshed == null) {
            credentialStorage.removeCredentials(owner, credentialType)
            throw AuthenticationRequiredException()
        }
        credentialStorage.storeCredentials(owner, credentialType, refreshed)
        return refreshed
    }

    companion object {
        /**
         * One refresh at a time for all interceptors: a refresh token is good for one refresh only.
         */
        private val refreshLock = Any()
    }
}
