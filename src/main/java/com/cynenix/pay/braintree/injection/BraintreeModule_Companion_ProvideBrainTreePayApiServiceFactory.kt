/*
 * Supplies a BraintreePayApiService through the javax.inject Provider interface. The constructor
 * only stores four providers. Each get() call pulls an application, authenticator, OkHttpClient
 * and environment from them and assembles the service the same way as the module's companion.
 * Every get() creates a new builder, Moshi instance and service, so any sharing of one instance
 * depends on scoping applied around this provider.
 */
package com.cynenix.pay.braintree.injection

import android.app.Application

import com.dallavan.retroauth.RetroauthAndroid
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.pay.MoneyAdapter
import com.cynenix.pay.braintree.BraintreePayApiService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.internal.Preconditions

import javax.inject.Provider

import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class BraintreeModule_Companion_ProvideBrainTreePayApiServiceFactory : Provider<BraintreePayApiService> {
  private val applicationProvider: Provider<Application>

  private val authenticatorProvider: Provider<CynenixAccountAuthenticator>

  private val clientProvider: Provider<OkHttpClient>

  private val environmentProvider: Provider<Environment>

  constructor(applicationProvider: Provider<Application>,
      authenticatorProvider: Provider<CynenixAccountAuthenticator>, clientProvider: Provider<OkHttpClient>,
      environmentProvider: Provider<Environment>) {
    this.applicationProvider = applicationProvider
    this.authenticatorProvider = authenticatorProvider
    this.clientProvider = clientProvider
    this.environmentProvider = environmentProvider
  }

  /**
   * Dependencies are fetched here rather than in the constructor, so each provider is asked for a
   * value only when a service is actually requested.
   */
  override fun get(): BraintreePayApiService {
    val application: Application = applicationProvider.get()
    val authenticator: CynenixAccountAuthenticator = authenticatorProvider.get()
    val client: OkHttpClient = clientProvider.get()
    val environment: Environment = environmentProvider.get()
    val builder = RetroauthAndroid.createBuilder(application, authenticator)
    builder.okHttpClient = client
    builder.baseUrl(environment.endpoint)
    val moshiFactorty = MoshiConverterFactory.create(Moshi.Builder().add(MoneyAdapter).add(KotlinJsonAdapterFactory()).build())
    builder.addConverterFactory(moshiFactorty)
    val rxJavaFactory = RxJava2CallAdapterFactory.create()
    builder.addCallAdapterFactory(rxJavaFactory)
    // If create returns null, checkNotNull throws with this message instead of returning it, so
    // callers of get() never see null.
    return Preconditions.checkNotNull(builder.build().create(BraintreePayApiService::class.java),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
