package com.dallavan.retroauth

import okhttp3.OkHttpClient

import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

/**
 * Builds Retrofit instances whose [Authenticated] methods carry the active owner's credentials.
 */
class Retroauth private constructor() {

    /**
     * Takes what a Retrofit.Builder takes. build() adds the [CredentialInterceptor] to the client
     * (a default one when none was set) and puts the [RetroauthCallAdapterFactory] before the
     * other call adapter factories, so it sees every method first.
     */
    class Builder internal constructor(
        private val authenticator: Authenticator<Any, Any, Any, Any>,
        private val ownerStorage: AndroidOwnerStorage,
        private val credentialStorage: AndroidCredentialStorage
    ) {
        private val methodCache = MethodCache.DefaultMethodCache<Any, Any>()
        private val retrofitBuilder = Retrofit.Builder()
            .addCallAdapterFactory(RetroauthCallAdapterFactory(authenticator, methodCache))

        var okHttpClient: OkHttpClient? = null

        fun client(client: OkHttpClient) = apply { okHttpClient = client }

        fun baseUrl(baseUrl: String) = apply { retrofitBuilder.baseUrl(baseUrl) }

        fun addConverterFactory(factory: Converter.Factory) = apply { retrofitBuilder.addConverterFactory(factory) }

        fun addCallAdapterFactory(factory: CallAdapter.Factory) = apply { retrofitBuilder.addCallAdapterFactory(factory) }

        fun build(): Retrofit {
            val client = (okHttpClient ?: OkHttpClient()).newBuilder()
                .addInterceptor(CredentialInterceptor(authenticator, ownerStorage, credentialStorage, methodCache))
                .build()
            return retrofitBuilder.client(client).build()
        }
    }
}
