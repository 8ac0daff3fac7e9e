/*
 * Lets Dagger create TripsRest on demand. The constructor stores four upstream providers, and each
 * get() reads the application, environment, client and authenticator in that order and passes them
 * to OnDemandRiderModule.provideTripsRest.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.ondemand.rider.service.trips.TripsRest
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class `OnDemandRiderModule_Companion_ProvideTripsRest$ondemand_rider_releaseFactory` : Provider<TripsRest> {
  @JvmField val applicationProvider: Provider<Application>
  @JvmField val environmentProvider: Provider<Environment>
  @JvmField val clientProvider: Provider<OkHttpClient>
  /**
   * Supplies the CynenixAccountAuthenticator that provideTripsRest hands to RetroauthAndroid's
   * builder.
   */
  @JvmField val authenticatorProvider: Provider<CynenixAccountAuthenticator>

  constructor(
      applicationProvider: Provider<Application>,
      environmentProvider: Provider<Environment>,
      clientProvider: Provider<OkHttpClient>,
      authenticatorProvider: Provider<CynenixAccountAuthenticator>
  ) {
    this.applicationProvider = applicationProvider
    this.environmentProvider = environmentProvider
    this.clientProvider = clientProvider
    this.authenticatorProvider = authenticatorProvider
  }

  /**
   * Every call repeats the whole Retroauth and Moshi set-up, returning a new proxy. Only the HTTP
   * cache is shared, and a null result raises NullPointerException.
   */
  override fun get(): TripsRest {
    return Preconditions.checkNotNull(
        OnDemandRiderModule.provideTripsRest(applicationProvider.get(), environmentProvider.get(),
            clientProvider.get(), authenticatorProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
