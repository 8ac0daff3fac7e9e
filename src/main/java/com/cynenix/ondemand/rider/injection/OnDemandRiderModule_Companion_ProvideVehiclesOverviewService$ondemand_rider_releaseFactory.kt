/*
 * Supplies VehiclesOverviewService, which needs only the Application and the Version. Each get()
 * reads both providers, calls provideVehiclesOverviewService and returns a new service, throwing
 * NullPointerException with the message below if that call returns null.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.cynenix.network.Version
import com.cynenix.ondemand.rider.service.vehicles.VehiclesOverviewService
import dagger.internal.Preconditions
import javax.inject.Provider

class `OnDemandRiderModule_Companion_ProvideVehiclesOverviewService$ondemand_rider_releaseFactory` : Provider<VehiclesOverviewService> {
  @JvmField val applicationProvider: Provider<Application>
  @JvmField val versionProvider: Provider<Version>

  constructor(applicationProvider: Provider<Application>, versionProvider: Provider<Version>) {
    this.applicationProvider = applicationProvider
    this.versionProvider = versionProvider
  }

  override fun get(): VehiclesOverviewService {
    return Preconditions.checkNotNull(
        OnDemandRiderModule.provideVehiclesOverviewService(applicationProvider.get(), versionProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
