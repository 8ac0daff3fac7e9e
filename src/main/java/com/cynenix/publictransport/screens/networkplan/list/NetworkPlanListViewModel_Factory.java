/*
 * Builds a NetworkPlanListViewModel on each get() from seven providers: the public transport SDK,
 * the main, io and computation schedulers, the network plan cache, the agency cache and the
 * Application. Every provider is resolved per call and nothing is kept, so repeated get() calls
 * return distinct view models that share dependencies only as far as the providers are scoped.
 */
package com.cynenix.publictransport.screens.networkplan.list;

import android.app.Application;

import com.cynenix.publictransport.PublicTransportSdk;
import com.cynenix.publictransport.cache.AgencyCache;
import com.cynenix.publictransport.screens.networkplan.cache.NetworkPlanCache;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NetworkPlanListViewModel_Factory implements Provider<NetworkPlanListViewModel> {
  public final Provider<PublicTransportSdk> publicTransportSdkProvider;

  public final Provider<Scheduler> mainSchedulerProvider;

  public final Provider<Scheduler> ioSchedulerProvider;

  public final Provider<Scheduler> computationSchedulerProvider;

  public final Provider<NetworkPlanCache> networkPlanCacheProvider;

  public final Provider<AgencyCache> agencyCacheProvider;

  public final Provider<Application> applicationProvider;

  public NetworkPlanListViewModel_Factory(Provider<PublicTransportSdk> publicTransportSdkProvider,
      Provider<Scheduler> mainSchedulerProvider, Provider<Scheduler> ioSchedulerProvider,
      Provider<Scheduler> computationSchedulerProvider,
      Provider<NetworkPlanCache> networkPlanCacheProvider,
      Provider<AgencyCache> agencyCacheProvider, Provider<Application> applicationProvider) {
    this.publicTransportSdkProvider = publicTransportSdkProvider;
    this.mainSchedulerProvider = mainSchedulerProvider;
    this.ioSchedulerProvider = ioSchedulerProvider;
    this.computationSchedulerProvider = computationSchedulerProvider;
    this.networkPlanCacheProvider = networkPlanCacheProvider;
    this.agencyCacheProvider = agencyCacheProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public NetworkPlanListViewModel get() {
    // A swap among the three Scheduler arguments would still compile, so keep main, io and
    // computation in this order to match the view model constructor.
    return new NetworkPlanListViewModel(publicTransportSdkProvider.get(), mainSchedulerProvider.get(), ioSchedulerProvider.get(), computationSchedulerProvider.get(), networkPlanCacheProvider.get(), agencyCacheProvider.get(), applicationProvider.get());
  }
}
