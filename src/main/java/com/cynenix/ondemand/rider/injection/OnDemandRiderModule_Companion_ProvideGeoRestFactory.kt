/*
 * Exposes provideGeoRest to Dagger as a Provider of PlacesRest. On each get(), the three stored
 * providers are read in argument order, and the resulting Retrofit proxy is returned after a null
 * check.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.cynenix.network.environment.Environment
import com.cynenix.ondemand.rider.service.places.PlacesRest
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class OnDemandRiderModule_Companion_ProvideGeoRestFactory : Provider<PlacesRest> {
  @JvmField val applicationProvider: Provider<Application>
  @JvmField val environmentProvider: Provider<Environment>
  @JvmField val defaultClientProvider: Provider<OkHttpClient>

  constructor(
      applicationProvider: Provider<Application>,
      environmentProvider: Provider<Environment>,
      defaultClientProvider: Provider<OkHttpClient>
  ) {
    this.applicationProvider = applicationProvider
    this.environmentProvider = environmentProvider
    this.defaultClientProvider = defaultClientProvider
  }

  /**
   * Each call returns a new PlacesRest with its own Retrofit instance; only the disk cache inside
   * it is reused.
   */
  override fun get(): PlacesRest {
    return Preconditions.checkNotNull(
        OnDemandRiderModule.provideGeoRest(applicationProvider.get(), environmentProvider.get(),
            defaultClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
