/*
 * Supplies AreasService by taking an AreasRest from restProvider on each get() and wrapping it
 * through provideAreasService, so every call yields a new service object. A null result throws
 * NullPointerException.
 */
package com.cynenix.ondemand.rider.injection

import com.cynenix.ondemand.rider.service.areas.AreasRest
import com.cynenix.ondemand.rider.service.areas.AreasService
import dagger.internal.Preconditions
import javax.inject.Provider

class `OnDemandRiderModule_Companion_ProvideAreasService$ondemand_rider_releaseFactory` : Provider<AreasService> {
  @JvmField val restProvider: Provider<AreasRest>

  constructor(restProvider: Provider<AreasRest>) {
    this.restProvider = restProvider
  }

  override fun get(): AreasService {
    return Preconditions.checkNotNull(OnDemandRiderModule.provideAreasService(restProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
