/*
 * Creates a NetworkPlanDetailViewModel on each get() and gives it the NetworkPlanCache that the
 * provider yields at that moment. View models built this way share a cache only if that provider
 * is scoped.
 */
package com.cynenix.publictransport.screens.networkplan.detail;

import com.cynenix.publictransport.screens.networkplan.cache.NetworkPlanCache;

import javax.inject.Provider;

public final class NetworkPlanDetailViewModel_Factory
    implements Provider<NetworkPlanDetailViewModel> {
  public final Provider<NetworkPlanCache> networkPlanCacheProvider;

  public NetworkPlanDetailViewModel_Factory(
      Provider<NetworkPlanCache> networkPlanCacheProvider) {
    this.networkPlanCacheProvider = networkPlanCacheProvider;
  }

  @Override
  public NetworkPlanDetailViewModel get() {
    return new NetworkPlanDetailViewModel(networkPlanCacheProvider.get());
  }
}
