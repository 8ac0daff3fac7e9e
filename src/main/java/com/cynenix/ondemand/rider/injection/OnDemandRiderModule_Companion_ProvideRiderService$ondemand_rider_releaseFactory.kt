/*
 * Builds RiderService on request. Each get() draws the Application, the AccountManager and the
 * TripsRest from their providers and hands them to provideRiderService.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.cynenix.account.AccountManager
import com.cynenix.ondemand.rider.service.trips.RiderService
import com.cynenix.ondemand.rider.service.trips.TripsRest
import dagger.internal.Preconditions
import javax.inject.Provider

class `OnDemandRiderModule_Companion_ProvideRiderService$ondemand_rider_releaseFactory` : Provider<RiderService> {
  @JvmField val applicationProvider: Provider<Application>
  @JvmField val accountManagerProvider: Provider<AccountManager>
  @JvmField val restProvider: Provider<TripsRest>

  constructor(
      applicationProvider: Provider<Application>,
      accountManagerProvider: Provider<AccountManager>,
      restProvider: Provider<TripsRest>
  ) {
    this.applicationProvider = applicationProvider
    this.accountManagerProvider = accountManagerProvider
    this.restProvider = restProvider
  }

  /**
   * Resolving restProvider may itself build a TripsRest, so one call can construct a new Retroauth
   * client as well as the new RiderService. A null service triggers a NullPointerException with
   * the message below.
   */
  override fun get(): RiderService {
    return Preconditions.checkNotNull(
        OnDemandRiderModule.provideRiderService(applicationProvider.get(), accountManagerProvider.get(),
            restProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
