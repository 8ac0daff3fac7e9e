/*
 * Supplies InformationService. Each get() takes an InformationRest from restProvider, wraps it
 * through provideInformationService and returns a new service, throwing NullPointerException if
 * the result is null.
 */
package com.cynenix.ondemand.rider.injection

import com.cynenix.ondemand.rider.service.information.InformationRest
import com.cynenix.ondemand.rider.service.information.InformationService
import dagger.internal.Preconditions
import javax.inject.Provider

class `OnDemandRiderModule_Companion_ProvideInformationService$ondemand_rider_releaseFactory` : Provider<InformationService> {
  @JvmField val restProvider: Provider<InformationRest>

  constructor(restProvider: Provider<InformationRest>) {
    this.restProvider = restProvider
  }

  override fun get(): InformationService {
    return Preconditions.checkNotNull(OnDemandRiderModule.provideInformationService(restProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
