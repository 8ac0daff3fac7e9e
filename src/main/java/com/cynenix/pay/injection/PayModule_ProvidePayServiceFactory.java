/*
 * Builds the PayApiService that talks to the payment backend. Each get() reads all four providers
 * and opens a Retroauth builder for the Application and account authenticator. It derives an HTTP
 * client with an extra error interceptor and points it at the environment's endpoint. It then
 * configures Moshi for dates, money and polymorphic payment options and creates the service from
 * the built Retroauth instance.
 */
package com.cynenix.pay.injection;

import android.app.Application;

import com.dallavan.retroauth.Retroauth;
import com.dallavan.retroauth.RetroauthAndroid;
import com.google.firebase.database.Transaction;
import com.cynenix.network.CynenixAccountAuthenticator;
import com.cynenix.network.CynenixErrorInterceptor;
import com.cynenix.network.environment.Environment;
import com.cynenix.network.parse.ZonedDateTimeAdapter;
import com.cynenix.pay.MoneyAdapter;
import com.cynenix.pay.PayApiService;
import com.cynenix.pay.PaymentOption;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class PayModule_ProvidePayServiceFactory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<CynenixAccountAuthenticator> authenticatorProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<Environment> environmentProvider;

  public PayModule_ProvidePayServiceFactory(
      Provider<Application> applicationProvider,
      Provider<CynenixAccountAuthenticator> authenticatorProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<Environment> environmentProvider) {
    this.applicationProvider = applicationProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.clientProvider = clientProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    CynenixAccountAuthenticator authenticator = authenticatorProvider.get();
    OkHttpClient client = clientProvider.get();
    Environment environment = environmentProvider.get();
    Retroauth.Builder builder = RetroauthAndroid.createBuilder(application, authenticator);
    // newBuilder() derives a separate client from the injected one, so the CynenixErrorInterceptor
    // with its PayErrorHandler applies only to this service's calls, and the shared client keeps
    // its own interceptors.
    builder.client(client.newBuilder().addInterceptor(new CynenixErrorInterceptor(new PayErrorHandler())).build());
    // The endpoint is read from the Environment at injection time, so each built service stays
    // bound to that server.
    builder.baseUrl(environment.endpoint);
    Moshi.Builder moshiBuilder = new Moshi.Builder();
    moshiBuilder.add(ZonedDateTimeAdapter.INSTANCE);
    moshiBuilder.add(MoneyAdapter.INSTANCE);
    // Payment options are deserialized by their "type" discriminator.
    moshiBuilder.add(PolymorphicJsonAdapterFactory.of(PaymentOption.class, "type")
        .withSubtype(PaymentOption.PaymentProfileOption.class, "PaymentProfile")
        .withSubtype(PaymentOption.GooglePayOption.class, "GooglePay"));
    // Moshi consults added factories in the order they were added, so the date, money and
    // payment-option adapters above take precedence over this reflective Kotlin factory for their
    // types.
    moshiBuilder.add(new KotlinJsonAdapterFactory());
    builder.addConverterFactory(MoshiConverterFactory.create(moshiBuilder.build()));
    // Lets PayApiService methods return RxJava 2 types.
    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    PayApiService service = builder.build().create(PayApiService.class);
    Transaction.checkNotNull1(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
