/*
 * Provides TicketOptionViewModel instances from eleven providers held since construction. Each
 * get() resolves the io and main schedulers, the transport SDK, the key value store, the
 * Application and the version immediately. It wraps the pay SDK, account manager, user SDK,
 * transport configuration and user cache with DoubleCheck.lazy, so the view model only calls those
 * providers when it first reads them. Every call produces a new view model and new Lazy wrappers.
 */
package com.cynenix.publictransport.screens.ticketoptions;

import android.app.Application;

import com.cynenix.account.AccountManager;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.network.Version;
import com.cynenix.pay.PaySdk;
import com.cynenix.publictransport.PublicTransportSdk;
import com.cynenix.publictransport.PublictransportConfiguration;
import com.cynenix.user.UserSdk;
import com.cynenix.user.cache.UserCache;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class TicketOptionViewModel_Factory implements Provider<TicketOptionViewModel> {
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<PublicTransportSdk> publicTransportSdkProvider;

  public final Provider<PaySdk> paySdkProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<UserSdk> userSdkProvider;

  public final Provider<PublictransportConfiguration> ptConfigProvider;

  public final Provider<UserCache> userCacheProvider;

  public final Provider<KeyValueStore> storeProvider;

  public final Provider<Application> applicationProvider;

  public final Provider<Version> versionProvider;

  /**
   * Only stores references; none of the eleven providers is invoked until get().
   */
  public TicketOptionViewModel_Factory(
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<PaySdk> paySdkProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<UserSdk> userSdkProvider,
      Provider<PublictransportConfiguration> ptConfigProvider,
      Provider<UserCache> userCacheProvider,
      Provider<KeyValueStore> storeProvider,
      Provider<Application> applicationProvider,
      Provider<Version> versionProvider) {
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.publicTransportSdkProvider = publicTransportSdkProvider;
    this.paySdkProvider = paySdkProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.userSdkProvider = userSdkProvider;
    this.ptConfigProvider = ptConfigProvider;
    this.userCacheProvider = userCacheProvider;
    this.storeProvider = storeProvider;
    this.applicationProvider = applicationProvider;
    this.versionProvider = versionProvider;
  }

  /**
   * Arguments follow the constructor order exactly; io comes before main, and since both are
   * Scheduler, swapping them would compile unnoticed.
   */
  @Override
  public TicketOptionViewModel get() {
    return new TicketOptionViewModel(
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get(),
        publicTransportSdkProvider.get(),
        DoubleCheck.lazy(paySdkProvider),
        DoubleCheck.lazy(accountManagerProvider),
        DoubleCheck.lazy(userSdkProvider),
        DoubleCheck.lazy(ptConfigProvider),
        DoubleCheck.lazy(userCacheProvider),
        storeProvider.get(),
        applicationProvider.get(),
        versionProvider.get());
  }
}
