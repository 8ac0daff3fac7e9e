/*
 * Builds and registers two shared singletons with Dagger. The first is a BraintreePayApiService: a
 * Retroauth builder is given the shared OkHttpClient, the environment's endpoint, Moshi JSON
 * conversion and RxJava2 call adapters. The second is a CynenixBraintreePaySdk that wraps that
 * service.
 */
package com.cynenix.pay.braintree.injection

import android.app.Application

import com.dallavan.retroauth.RetroauthAndroid
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.pay.MoneyAdapter
import com.cynenix.pay.braintree.BraintreePayApiService
import com.cynenix.pay.braintree.CynenixBraintreePaySdk
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module(includes = [BraintreeModule.Companion::class])
internal abstract class BraintreeModule {

    @Module
    companion object {

        @JvmStatic
        @Provides
        @Singleton
        fun provideBrainTreePayApiService(
            application: Application,
            authenticator: CynenixAccountAuthenticator,
            client: @JvmSuppressWildcards OkHttpClient,
            environment: Environment
        ) = RetroauthAndroid.createBuilder(application, authenticator).apply {
            okHttpClient = client
            baseUrl(environment.endpoint)
            // Moshi checks adapters in the order they are added, so MoneyAdapter wins for its
            // types and the reflective Kotlin factory only handles the rest.
            addConverterFactory(MoshiConverterFactory.create(
                Moshi.Builder()
                    .add(MoneyAdapter)
                    .add(KotlinJsonAdapterFactory())
                    .build()
            ))
            addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        }.build().create(BraintreePayApiService::class.java)

        @JvmStatic
        @Provides
        @Singleton
        fun provideBraintreePaySDK(apiService: BraintreePayApiService) = CynenixBraintreePaySdk(apiService)

    }
}
