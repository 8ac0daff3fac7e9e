/*
 * Builds the UserApiService on every get() call, so each call makes a new Retroauth instance. It
 * reads the application, HTTP client, account authenticator and environment from their providers.
 * It then puts together a client that adds an error interceptor, the environment endpoint as base
 * URL, a Moshi converter with custom adapters, and an RxJava2 call adapter.
 */
package com.cynenix.user.injection;

import android.app.Application;

import com.dallavan.retroauth.Retroauth;
import com.dallavan.retroauth.RetroauthAndroid;
import com.google.firebase.database.Transaction;
import com.cynenix.network.CynenixAccountAuthenticator;
import com.cynenix.network.CynenixErrorInterceptor;
import com.cynenix.network.environment.Environment;
import com.cynenix.network.parse.ZonedDateTimeAdapter;
import com.cynenix.user.UserApiService;
import com.cynenix.user.UserErrorHandler;
import com.cynenix.user.favorites.adapter.LocationAdapter;
import com.cynenix.user.favorites.converter.FavoriteTypeConverter;
import com.cynenix.user.models.MobilityBenefitsBenefit;
import com.cynenix.user.models.MobilityBenefitsBenefitAllowance;
import com.cynenix.user.models.MobilityBenefitsBenefitDiscount;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class UserModule_GetApiServiceFactory implements Provider {
  /**
   * Each provider is read once per get(), in the order they are declared.
   */
  public final Provider<Application> applicationProvider;

  public final Provider<OkHttpClient> clientProvider;

  public final Provider<CynenixAccountAuthenticator> authenticatorProvider;

  public final Provider<Environment> environmentProvider;

  public UserModule_GetApiServiceFactory(Provider<Application> applicationProvider,
      Provider<OkHttpClient> clientProvider,
      Provider<CynenixAccountAuthenticator> authenticatorProvider,
      Provider<Environment> environmentProvider) {
    this.applicationProvider = applicationProvider;
    this.clientProvider = clientProvider;
    this.authenticatorProvider = authenticatorProvider;
    this.environmentProvider = environmentProvider;
  }

  @Override
  public Object get() {
    Application application = applicationProvider.get();
    OkHttpClient client = clientProvider.get();
    CynenixAccountAuthenticator authenticator = authenticatorProvider.get();
    Environment environment = environmentProvider.get();
    Retroauth.Builder builder = RetroauthAndroid.createBuilder(application, authenticator);
    // newBuilder derives a separate client, so the error interceptor is added without changing the
    // shared client passed in.
    builder.client(client.newBuilder()
        .addInterceptor(new CynenixErrorInterceptor(new UserErrorHandler(application)))
        .build());
    // Relative paths in UserApiService resolve against this endpoint, so changing the environment
    // changes every request host.
    builder.baseUrl(environment.endpoint);
    Moshi.Builder moshiBuilder = new Moshi.Builder();
    moshiBuilder.add(LocationAdapter.instance);
    moshiBuilder.add(ZonedDateTimeAdapter.INSTANCE);
    moshiBuilder.add(FavoriteTypeConverter.favorityTypeConverter);
    // The JSON field "type" picks the subtype, so {"type":"allowance"} decodes to
    // MobilityBenefitsBenefitAllowance; only the labels "allowance" and "discount" are mapped.
    moshiBuilder.add(PolymorphicJsonAdapterFactory.of(MobilityBenefitsBenefit.class, "type")
        .withSubtype(MobilityBenefitsBenefitAllowance.class, "allowance")
        .withSubtype(MobilityBenefitsBenefitDiscount.class, "discount"));
    // Moshi asks factories in the order they were added, so the specific adapters above are chosen
    // before this reflection-based fallback.
    moshiBuilder.add(new KotlinJsonAdapterFactory());
    builder.addConverterFactory(MoshiConverterFactory.create(moshiBuilder.build()));
    // Lets UserApiService methods return RxJava2 types rather than plain Retrofit calls.
    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    UserApiService service = builder.build().create(UserApiService.class);
    Transaction.checkNotNull1(service, "Cannot return null from a non-@Nullable @Provides method");
    return service;
  }
}
