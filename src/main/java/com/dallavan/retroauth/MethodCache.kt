package com.dallavan.retroauth

import java.util.concurrent.ConcurrentHashMap

/**
 * Remembers which requests are authenticated, by a request identifier built from the method and
 * the url, and what they need.
 */
interface MethodCache<OWNER_TYPE, CREDENTIAL_TYPE> {

    fun register(requestIdentifier: Int, type: RequestType<CREDENTIAL_TYPE, OWNER_TYPE>)

    /**
     * Null for a request that no authenticated method made.
     */
    fun getCredentialType(requestIdentifier: Int): RequestType<CREDENTIAL_TYPE, OWNER_TYPE>?

    /**
     * Registrations come from the threads that create calls, lookups from OkHttp's threads.
     */
    class DefaultMethodCache<OWNER_TYPE, CREDENTIAL_TYPE> : MethodCache<OWNER_TYPE, CREDENTIAL_TYPE> {
        private val map = ConcurrentHashMap<Int, RequestType<CREDENTIAL_TYPE, OWNER_TYPE>>()

        override fun register(requestIdentifier: Int, type: RequestType<CREDENTIAL_TYPE, OWNER_TYPE>) {
            map[requestIdentifier] = type
        }

        override fun getCredentialType(requestIdentifier: Int) = map[requestIdentifier]
    }
}
