/*
 * Lets Dagger obtain AreasRest on demand. The constructor stores three upstream providers, and
 * each get() pulls an Application, an Environment and an OkHttpClient from them and passes them to
 * OnDemandRiderModule.provideAreasRest.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.cynenix.network.environment.Environment
import com.cynenix.ondemand.rider.service.areas.AreasRest
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class `OnDemandRiderModule_Companion_ProvideAreasRest$ondemand_rider_releaseFactory` : Provider<AreasRest> {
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
   * Every call repeats provideAreasRest, building a fresh Retrofit and derived client that still
   * share the one HTTP cache. A null result fails with a NullPointerException carrying the message
   * below.
   */
  override fun get(): AreasRest {
    return Preconditions.checkNotNull(
        OnDemandRiderModule.provideAreasRest(applicationProvider.get(), environmentProvider.get(),
            defaultClientProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
