/*
 * Supplies DirectPurchasePresenter instances, each built from five providers resolved at get()
 * time: two schedulers, the public transport SDK, the agency cache and a MultiModalBookable.
 * Besides the public constructor, the static create() returns a factory over the same providers,
 * so callers can get one without calling new. Neither path caches the presenter.
 */
package com.cynenix.publictransport.screens.agency;

import com.cynenix.publictransport.MultiModalBookable;
import com.cynenix.publictransport.PublicTransportSdk;
import com.cynenix.publictransport.cache.AgencyCache;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DirectPurchasePresenter_Factory implements Provider<DirectPurchasePresenter> {
  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<PublicTransportSdk> publicTransportSdkProvider;

  public final Provider<AgencyCache> agencyCacheProvider;

  /**
   * Holds the MultiModalBookable source. Its name differs from its type, and it is passed only as
   * the presenter's last argument.
   */
  public final Provider<MultiModalBookable> genericPublictransportMspSdkProvider;

  public DirectPurchasePresenter_Factory(Provider<Scheduler> mainSchedulerProvider,
      Provider<Scheduler> ioSchedulerProvider,
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<AgencyCache> agencyCacheProvider,
      Provider<MultiModalBookable> genericPublictransportMspSdkProvider) {
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.publicTransportSdkProvider = publicTransportSdkProvider;
    this.agencyCacheProvider = agencyCacheProvider;
    this.genericPublictransportMspSdkProvider = genericPublictransportMspSdkProvider;
  }

  @Override
  public DirectPurchasePresenter get() {
    return new DirectPurchasePresenter(mainSchedulerProvider.get(), ioSchedulerProvider.get(), publicTransportSdkProvider.get(), agencyCacheProvider.get(), genericPublictransportMspSdkProvider.get());
  }

  /**
   * Only delegates to the constructor with the arguments in the same order. It adds no checks, so
   * a null provider fails later, when get() dereferences it.
   */
  public static DirectPurchasePresenter_Factory create(
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<AgencyCache> agencyCacheProvider,
      Provider<MultiModalBookable> genericPublictransportMspSdkProvider) {
    return new DirectPurchasePresenter_Factory(mainSchedulerProvider, ioSchedulerProvider, publicTransportSdkProvider, agencyCacheProvider, genericPublictransportMspSdkProvider);
  }
}
