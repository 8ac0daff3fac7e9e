package com.dallavan.retroauth

import okhttp3.Request

/**
 * The app's part of the authentication: how a request carries the credential, when a credential
 * is still good, and how a new one is got for an owner.
 *
 * @param <OWNER_TYPE> the type of owner, e.g. the account type `String`
 * @param <OWNER> the owner itself, e.g. an android `Account`
 * @param <CREDENTIAL_TYPE> the type of credential, e.g. [AndroidCredentialType]
 * @param <CREDENTIAL> the credential, e.g. [AndroidCredentials]
 */
abstract class Authenticator<OWNER_TYPE : Any, OWNER : Any, CREDENTIAL_TYPE : Any, CREDENTIAL : Any> {

    /**
     * Returns the request, signed with the credential.
     */
    abstract fun authenticateRequest(request: Request, credential: CREDENTIAL): Request

    /**
     * False makes the credential be refreshed before the request is sent.
     */
    abstract fun isCredentialValid(credential: CREDENTIAL): Boolean

    /**
     * Returns the new credential of the owner, or null when there is none any more (the owner has
     * to authenticate again).
     */
    abstract fun refreshCredentials(owner: OWNER, credentialType: CREDENTIAL_TYPE, credential: CREDENTIAL): CREDENTIAL?
}
