package com.cynenix.pay.injection;

import com.google.firebase.database.Transaction;
import com.cynenix.connectivity.ConnectivityManager;
import com.cynenix.pay.CynenixPaySdk;
import com.cynenix.pay.PayApiService;
import com.cynenix.pay.PaymentServiceProvider;

import javax.inject.Provider;

/**
 * Creates a new CynenixPaySdk on every get(). Each provider is asked once per call, including the
 * connectivity manager.
 */
public final class PayModule_ProvidePaySDKFactory implements Provider {
  public final Provider<ConnectivityManager> connectivityManagerProvider;

  public final Provider<PayApiService> apiServiceProvider;

  public final Provider<PaymentServiceProvider> serviceProvider;

  public PayModule_ProvidePaySDKFactory(
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<PayApiService> apiServiceProvider,
      Provider<PaymentServiceProvider> serviceProvider) {
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public Object get() {
    // The connectivity manager is resolved but not passed to the SDK.
    connectivityManagerProvider.get();
    // The API service goes first and the payment service provider second. A single SDK instance is
    // only guaranteed if the binding is scoped elsewhere.
    CynenixPaySdk sdk = new CynenixPaySdk(apiServiceProvider.get(), serviceProvider.get());
    Transaction.checkNotNull1(sdk, "Cannot return null from a non-@Nullable @Provides method");
    return sdk;
  }
}
