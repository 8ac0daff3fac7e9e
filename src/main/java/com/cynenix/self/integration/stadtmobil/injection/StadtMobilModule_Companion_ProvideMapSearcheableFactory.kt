/*
 * Builds the Stadtmobil map searchable for dependency injection. Each call to get calls get on all
 * eleven providers, passes ten of the values into a new SelfIntegrationMapSearchable, and
 * registers that object with the SelfIntegrationProvider under the key "stadtmobil". It then
 * returns the object typed as Any.
 */
package com.cynenix.self.integration.stadtmobil.injection

import android.app.Application
import com.google.firebase.database.FirebaseDatabase
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.msp.self.SelfIntegrationMapSearchable
import com.cynenix.msp.self.SelfIntegrationProvider
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.search.SearchService
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import io.reactivex.Scheduler
import javax.inject.Provider

class StadtMobilModule_Companion_ProvideMapSearcheableFactory(
  val applicationProvider: Provider<Application>,
  val integrationConfigurationProvider: Provider<SelfIntegrationConfiguration>,
  val pointsDetailInteractorProvider: Provider<PointsDetailInteractor>,
  val firebaseDatabaseProvider: Provider<FirebaseDatabase>,
  val permissionUpdatesProvider: Provider<PermissionUpdates>,
  val locationManagerProvider: Provider<LocationManager>,
  val searchServiceProvider: Provider<SearchService>,
  val mainSchedulerProvider: Provider<Scheduler>,
  val ioSchedulerProvider: Provider<Scheduler>,
  val computationSchedulerProvider: Provider<Scheduler>,
  val selfIntegrationProvider: Provider<SelfIntegrationProvider>
) : Provider<Any> {
  override fun get(): Any {
    val application: Application = applicationProvider.get()
    val configuration: SelfIntegrationConfiguration = integrationConfigurationProvider.get()
    val pointsDetailInteractor: PointsDetailInteractor = pointsDetailInteractorProvider.get()
    val database: FirebaseDatabase = firebaseDatabaseProvider.get()
    val permissionUpdates: PermissionUpdates = permissionUpdatesProvider.get()
    val locationManager: LocationManager = locationManagerProvider.get()
    val searchService: SearchService = searchServiceProvider.get()
    // The three schedulers share one type, so only their position in the constructor tells main,
    // io and computation apart; swapping two of them would still compile.
    val mainThread: Scheduler = mainSchedulerProvider.get()
    val ioThread: Scheduler = ioSchedulerProvider.get()
    val computation: Scheduler = computationSchedulerProvider.get()
    val provider: SelfIntegrationProvider = selfIntegrationProvider.get()
            
    val mapSearchable = SelfIntegrationMapSearchable(
                        application,
                        configuration,
                        pointsDetailInteractor,
                        database,
                        permissionUpdates,
                        locationManager,
                        searchService,
                        mainThread,
                        ioThread,
                        computation
                    )
    // Registration runs on every get, so repeated calls register a new instance under the same key
    // each time; what happens to the earlier one depends on SelfIntegrationProvider.
    provider.registerSelfIntegrationMapSearchable("stadtmobil", mapSearchable)
    // The instance is returned only after registration, so callers receive one the provider
    // already holds.
    return mapSearchable
  }
}
