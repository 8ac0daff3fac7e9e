/*
 * Assembles TicketOptionPresenterOld from twenty providers captured at construction, reached
 * either through the public constructor or the static create method, which only forwards its
 * arguments. At each get() most collaborators are wrapped with Dagger's DoubleCheck.lazy, so the
 * presenter receives Lazy handles that call their provider only on first use and then return the
 * cached result. Permission updates, the key value store, the promotional opt-in map, the three
 * schedulers and the version are resolved immediately instead. The constructor, create and get()
 * all use the same parameter order, so adding or moving a dependency means editing all three
 * together.
 */
package com.cynenix.publictransport.screens.ticketoptions;

import com.cynenix.account.AccountManager;
import com.cynenix.configuration.ConfigurationModule;
import com.cynenix.connectivity.ConnectivityManager;
import com.cynenix.keyvaluestore.KeyValueStore;
import com.cynenix.msp.questions.PromotionalOptIn;
import com.cynenix.network.Version;
import com.cynenix.pay.PaySdk;
import com.cynenix.permission.PermissionManager;
import com.cynenix.publictransport.PublicTransportSdk;
import com.cynenix.publictransport.PublictransportConfiguration;
import com.cynenix.publictransport.vendingmachine.VendingMachine;
import com.cynenix.publictransport.vendingmachine.cache.VendingMachineStateCache;
import com.cynenix.tools.location.LocationManager;
import com.cynenix.tools.location.PermissionUpdates;
import com.cynenix.user.UserSdk;
import com.cynenix.user.cache.UserCache;
import com.squareup.moshi.Moshi;

import dagger.internal.DoubleCheck;

import io.reactivex.Scheduler;

import java.util.Map;

import javax.inject.Provider;

/**
 * Implements javax.inject.Provider, so a Dagger graph or a test can request presenters through the
 * single get() method.
 */
public final class TicketOptionPresenterOld_Factory implements Provider<TicketOptionPresenterOld> {
  public final Provider<UserSdk> userSdkProvider;

  public final Provider<UserCache> userCacheProvider;

  public final Provider<AccountManager> accountManagerProvider;

  public final Provider<ConfigurationModule> configModuleProvider;

  public final Provider<VendingMachine> vendingMachineProvider;

  public final Provider<PublicTransportSdk> publicTransportSdkProvider;

  public final Provider<ConnectivityManager> connectivityManagerProvider;

  /**
   * Feeds the VendingMachineStateCache dependency, which, like the vending machine, reaches the
   * presenter only as a Lazy handle.
   */
  public final Provider<VendingMachineStateCache> stateCacheProvider;

  public final Provider<PaySdk> paySdkProvider;

  public final Provider<PermissionManager> permissionManagerProvider;

  public final Provider<PermissionUpdates> permissionUpdatesProvider;

  public final Provider<LocationManager> locationManagerProvider;

  public final Provider<PublictransportConfiguration> ptConfigProvider;

  public final Provider<KeyValueStore> storeProvider;

  /**
   * Supplies a map from String keys to PromotionalOptIn entries; it is resolved eagerly in get(),
   * so the map is obtained even if the presenter never reads it.
   */
  public final Provider<Map<String, PromotionalOptIn>> promotionalOptInMapProvider;

  public final Provider<Moshi> moshiProvider;

  /**
   * The three Scheduler providers are told apart only by field and parameter position; the
   * compiler cannot catch them being mixed up.
   */
  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public final Provider<Version> versionProvider;

  /**
   * Stores every provider without calling it, so no dependency is created until get() runs.
   */
  public TicketOptionPresenterOld_Factory(
      Provider<UserSdk> userSdkProvider,
      Provider<UserCache> userCacheProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConfigurationModule> configModuleProvider,
      Provider<VendingMachine> vendingMachineProvider,
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<VendingMachineStateCache> stateCacheProvider,
      Provider<PaySdk> paySdkProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PublictransportConfiguration> ptConfigProvider,
      Provider<KeyValueStore> storeProvider,
      Provider<Map<String, PromotionalOptIn>> promotionalOptInMapProvider,
      Provider<Moshi> moshiProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider,
      Provider<Version> versionProvider) {
    this.userSdkProvider = userSdkProvider;
    this.userCacheProvider = userCacheProvider;
    this.accountManagerProvider = accountManagerProvider;
    this.configModuleProvider = configModuleProvider;
    this.vendingMachineProvider = vendingMachineProvider;
    this.publicTransportSdkProvider = publicTransportSdkProvider;
    this.connectivityManagerProvider = connectivityManagerProvider;
    this.stateCacheProvider = stateCacheProvider;
    this.paySdkProvider = paySdkProvider;
    this.permissionManagerProvider = permissionManagerProvider;
    this.permissionUpdatesProvider = permissionUpdatesProvider;
    this.locationManagerProvider = locationManagerProvider;
    this.ptConfigProvider = ptConfigProvider;
    this.storeProvider = storeProvider;
    this.promotionalOptInMapProvider = promotionalOptInMapProvider;
    this.moshiProvider = moshiProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
    this.versionProvider = versionProvider;
  }

  /**
   * A new presenter and new Lazy wrappers are created per call, so the caching done by
   * DoubleCheck.lazy lasts only for that presenter: two presenters each make their own first call
   * to a lazily passed provider.
   */
  @Override
  public TicketOptionPresenterOld get() {
    return new TicketOptionPresenterOld(
        DoubleCheck.lazy(userSdkProvider),
        DoubleCheck.lazy(userCacheProvider),
        DoubleCheck.lazy(accountManagerProvider),
        DoubleCheck.lazy(configModuleProvider),
        DoubleCheck.lazy(vendingMachineProvider),
        DoubleCheck.lazy(publicTransportSdkProvider),
        DoubleCheck.lazy(connectivityManagerProvider),
        DoubleCheck.lazy(stateCacheProvider),
        DoubleCheck.lazy(paySdkProvider),
        DoubleCheck.lazy(permissionManagerProvider),
        permissionUpdatesProvider.get(),
        DoubleCheck.lazy(locationManagerProvider),
        DoubleCheck.lazy(ptConfigProvider),
        storeProvider.get(),
        promotionalOptInMapProvider.get(),
        DoubleCheck.lazy(moshiProvider),
        ioSchedulerProvider.get(),
        mainSchedulerProvider.get(),
        computationSchedulerProvider.get(),
        versionProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor; the parameter order must match it one to
   * one, since several parameters share a type (three Scheduler providers) and a swap would still
   * compile.
   */
  public static TicketOptionPresenterOld_Factory create(
      Provider<UserSdk> userSdkProvider,
      Provider<UserCache> userCacheProvider,
      Provider<AccountManager> accountManagerProvider,
      Provider<ConfigurationModule> configModuleProvider,
      Provider<VendingMachine> vendingMachineProvider,
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<ConnectivityManager> connectivityManagerProvider,
      Provider<VendingMachineStateCache> stateCacheProvider,
      Provider<PaySdk> paySdkProvider,
      Provider<PermissionManager> permissionManagerProvider,
      Provider<PermissionUpdates> permissionUpdatesProvider,
      Provider<LocationManager> locationManagerProvider,
      Provider<PublictransportConfiguration> ptConfigProvider,
      Provider<KeyValueStore> storeProvider,
      Provider<Map<String, PromotionalOptIn>> promotionalOptInMapProvider,
      Provider<Moshi> moshiProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider,
      Provider<Version> versionProvider) {
    return new TicketOptionPresenterOld_Factory(
        userSdkProvider,
        userCacheProvider,
        accountManagerProvider,
        configModuleProvider,
        vendingMachineProvider,
        publicTransportSdkProvider,
        connectivityManagerProvider,
        stateCacheProvider,
        paySdkProvider,
        permissionManagerProvider,
        permissionUpdatesProvider,
        locationManagerProvider,
        ptConfigProvider,
        storeProvider,
        promotionalOptInMapProvider,
        moshiProvider,
        ioSchedulerProvider,
        mainSchedulerProvider,
        computationSchedulerProvider,
        versionProvider);
  }
}
