/*
 * Feeds provideInformationRest from three upstream providers whenever get() is called, returning
 * the InformationRest proxy it builds.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.cynenix.network.environment.Environment
import com.cynenix.ondemand.rider.service.information.InformationRest
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class `OnDemandRiderModule_Companion_ProvideInformationRest$ondemand_rider_releaseFactory` : Provider<InformationRest> {
  @JvmField val applicationProvider: Provider<Application>
  @JvmField val environmentProvider: Provider<Environment>
  @JvmField val clientProvider: Provider<OkHttpClient>

  constructor(
      applicationProvider: Provider<Application>,
      environmentProvider: Provider<Environment>,
      clientProvider: Provider<OkHttpClient>
  ) {
    this.applicationProvider = applicationProvider
    this.environmentProvider = environmentProvider
    this.clientProvider = clientProvider
  }

  /**
   * The providers are queried left to right (application, environment, client) on each call, so a
   * fresh InformationRest is built every time. checkNotNull throws NullPointerException with the
   * given text if the module returned null.
   */
  override fun get(): InformationRest {
    return Preconditions.checkNotNull(
        OnDemandRiderModule.provideInformationRest(applicationProvider.get(), environmentProvider.get(),
            clientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
