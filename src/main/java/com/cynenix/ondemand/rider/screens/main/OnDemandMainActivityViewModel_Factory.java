/*
 * Creates an OnDemandMainActivityViewModel on every get call from eight providers. The
 * application, both schedulers and the version are taken immediately. The pay SDK, account
 * manager, rider service and trip searchable are passed as lazy handles. Each call yields a fresh
 * view model with fresh lazy wrappers, so no lazily built value is shared between two view models
 * made here.
 */
package com.cynenix.ondemand.rider.screens.main;

import android.app.Application;

import com.cynenix.account.AccountManager;
import com.cynenix.network.Version;
import com.cynenix.ondemand.rider.network.OnDemandTripSearchable;
import com.cynenix.ondemand.rider.service.trips.RiderService;
import com.cynenix.pay.PaySdk;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OnDemandMainActivityViewModel_Factory implements Provider {
  public final Provider<Application> applicationProvider;

  public final Provider<PaySdk> paySdkProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<RiderService> riderServiceProvider;

  public final Provider<OnDemandTripSearchable> onDemandTripSearchableProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Version> versionProvider;

  public OnDemandMainActivityViewModel_Factory(Provider<Application> applicationProvider,
      Provider<PaySdk> paySdkProvider, Provider<AccountManager> accountManagerProvider,
      Provider<RiderService> riderServiceProvider,
      Provider<OnDemandTripSearchable> onDemandTripSearchableProvider,
      Provider<Scheduler> ioSchedulerProvider, Provider<Scheduler> mainSchedulerProvider,
      Provider<Version> versionProvider) {
    this.applicationProvider = applicationProvider;
    this.paySdkProvider = paySdkProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.riderServiceProvider = riderServiceProvider;
    this.onDemandTripSearchableProvider = onDemandTripSearchableProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.versionProvider = versionProvider;
  }

  @Override
  public Object get() {
    // Argument order must match the view model's constructor: application, the four lazy services,
    // io scheduler, main scheduler, version. The two schedulers share a type, so swapping them
    // would still compile.
    return new OnDemandMainActivityViewModel(applicationProvider.get(), 
        DoubleCheck.lazy(paySdkProvider), DoubleCheck.lazy(accountManagerProvider), DoubleCheck.lazy(riderServiceProvider), DoubleCheck.lazy(onDemandTripSearchableProvider), ioSchedulerProvider.get(), mainSchedulerProvider.get(), versionProvider.get());
  }

}
