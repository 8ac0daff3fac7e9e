/*
 * Wires the Voi scooter provider into dependency injection. A separately named Firebase app and
 * database take production or test settings from the environment. Database references under voi/v3
 * feed an operating-area provider and a vehicle interactor, and the area provider backs a drawable
 * delegate. The SDK class joins the base scooter SDK with the "voi" entry of an injected
 * searchable map. One companion configuration is shared by the SDK, the delegate and the
 * searchable.
 */
package com.cynenix.voi.injection

import android.app.Application
import android.graphics.drawable.Drawable

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.cynenix.clock.Clock
import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import com.cynenix.firebase.msp.model.FirebaseVehicleModel
import com.cynenix.firebase.msp.model.PointConfiguration
import com.cynenix.utils.getDrawableCompat
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.network.environment.Environment
import com.cynenix.scootersharing.Configuration
import com.cynenix.scootersharing.MapDrawableDelegate
import com.cynenix.scootersharing.ScooterSharingMapSearchable
import com.cynenix.scootersharing.ScooterSharingSdkImpl
import com.cynenix.search.MspCategoryType
import com.cynenix.search.SearchService
import com.cynenix.search.map.MapSearchable
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.voi.R
import com.cynenix.voi.model.VoiSafetyInstruction

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import java.util.Locale

import javax.inject.Named
import javax.inject.Singleton

@Module
abstract class VoiModule {
  /**
   * Map searching is delegated to the "voi" entry of the injected map, and requireNotNull throws
   * IllegalArgumentException at construction if that entry is missing.
   */
  class CynenixVoiSdk(
      val application: Application,
      mapSearcheable: Map<String, ScooterSharingMapSearchable>,
      clock: Clock
  ) : ScooterSharingSdkImpl(
      application,
      configuration,
      clock
  ),
      MapSearchable by requireNotNull(mapSearcheable["voi"]) {

    override fun mspCategoryType(): MspCategoryType = MspCategoryType.ScooterSharing
    override fun providerId(): String = "voi"
    override fun displayName(): String = configuration.displayName
    /**
     * Throws IllegalArgumentException if getDrawableCompat returns null for the selector drawable
     * resource.
     */
    override fun icon(): Drawable = requireNotNull(application.getDrawableCompat(configuration.mspSelectorDrawableRes))
  }

  @dagger.Module
  companion object {
    @JvmField
    val configuration = Configuration(
        "voi",
        "Voi",
        R.drawable.voi_ic_map,
        R.color.voi_vehicle_available,
        R.drawable.voi_ic,
        R.color.voi_operation_area_fill_color,
        R.color.voi_operation_area_stroke_color,
        R.drawable.voi_ic,
        R.drawable.voi_ic,
        listOf(
            VoiSafetyInstruction.SAFETY_INSTRUCTION_ONE,
            VoiSafetyInstruction.SAFETY_INSTRUCTION_TWO,
            VoiSafetyInstruction.SAFETY_INSTRUCTION_THREE
        ),
        R.string.voi_rental_support_telephone_number,
        R.string.voi_access_restricted_dialog_deeplink_fallback
    )

    /**
     * Singleton scope builds the app and database once per component, and the with block evaluates
     * to the configured FirebaseDatabase.
     */
    @JvmStatic
    @Provides
    @Singleton
    internal fun provideFirebaseDatabase(
        application: Application,
        environment: Environment,
        firebaseConfiguration: MspFirebaseConfiguration
    ) = with(firebaseConfiguration) {
      val dbUrl: String
      // Any environment whose lowercased name contains "prod" counts as production, so
      // "PRODUCTION" and "preprod" both match. Anything else, such as "staging", gets the test
      // database and the debug ID.
      val applicationId = if (environment.name.toLowerCase(Locale.getDefault()).contains("prod")) {
        dbUrl = "https://live-store.example"
        productionApplicationId
      } else {
        dbUrl = "https://test-store.example"
        debugApplicationId
      }

      // The options go to an app named "VoiFirebase", kept apart from the default app. Firebase
      // rejects a second app of that name, and singleton scope avoids creating one within a
      // component.
      FirebaseOptions.Builder()
          .apply {
            // requireNotNull fails with IllegalArgumentException if the API key or the chosen
            // application ID is null.
            setApiKey(requireNotNull(apiKey))
            setApplicationId(requireNotNull(applicationId))
            setDatabaseUrl(dbUrl)
          }.build().let { firebaseOptions ->
            val firebaseApp = FirebaseApp.initializeApp(
                application,
                firebaseOptions,
                "VoiFirebase"
            )
            // Log level and persistence are set right after getInstance because Firebase refuses
            // both once the database is in use. With persistence off, no local disk cache is kept.
            FirebaseDatabase.getInstance(firebaseApp).apply {
              setLogLevel(Logger.Level.ERROR)
              setPersistenceEnabled(false)
            }
          }
    }

    /**
     * The reference arrives as Lazy, so it is only obtained when get() is first called on it.
     */
    @JvmStatic
    @Provides
    @Singleton
    internal fun provideOperatingAreasProvider(
        application: Application,
        @Named("voiOperationAreas") areasFirebaseReference: Lazy<DatabaseReference>
    ): OperatingAreaProvider {
      return OperatingAreaProvider(
          application = application,
          areasFirebaseReference = areasFirebaseReference
      )
    }

    /** voi/v3/operationareas */
    @JvmStatic
    @Provides
    @Named("voiOperationAreas")
    fun provideOperationAreasReference(firebaseDatabase: FirebaseDatabase): DatabaseReference =
        firebaseDatabase.getReference("voi").child("v3").child("operationareas")

    /** voi/v3/vehicles */
    @JvmStatic
    @Provides
    @Named("voiVehicles")
    fun provideVehiclesReference(firebaseDatabase: FirebaseDatabase): DatabaseReference =
        firebaseDatabase.getReference("voi").child("v3").child("vehicles")

    /**
     * Reads vehicles through the lazily obtained vehicles reference. The type indicator lets
     * Firebase decode the generic Envelope<FirebaseVehicleModel> values.
     */
    @JvmStatic
    @Provides
    @Singleton
    fun provideVehiclesInteractor(
        @Named("voiVehicles") databaseReference: Lazy<DatabaseReference>,
        pointConfiguration: PointConfiguration
    ): RxGeofireWrapperInteractor<FirebaseVehicleModel> = RxGeofireWrapperInteractor(
        databaseReference,
        `VoiModule$Companion$provideVehiclesInteractor$1`(),
        pointConfiguration
    )

    /**
     * Unscoped, so each injection creates a new delegate bound to the shared configuration and the
     * given main scheduler.
     */
    @JvmStatic
    @Provides
    internal fun provideMapDrawableDelegate(
        application: Application,
        areaProvider: OperatingAreaProvider,
        mainScheduler: Scheduler
    ): MapDrawableDelegate {
      return MapDrawableDelegate(application, configuration, areaProvider, mainScheduler)
    }

    /**
     * Unscoped, so every injection builds a new searchable from the shared configuration and the
     * given interactors, services and schedulers.
     */
    @JvmStatic
    @Provides
    internal fun provideMapSearcheable(
        application: Application,
        pointInteractor: PointsDetailInteractor,
        vehicleInteractor: GeofireInteractor,
        voiMapDrawableDelegate: MapDrawableDelegate,
        permissionUpdates: PermissionUpdates,
        locationManager: LocationManager,
        searchService: SearchService,
        mainScheduler: Scheduler,
        ioScheduler: Scheduler,
        computationScheduler: Scheduler
    ) =
        ScooterSharingMapSearchable(
            application,
            configuration,
            pointInteractor,
            vehicleInteractor,
            voiMapDrawableDelegate,
            permissionUpdates,
            locationManager,
            searchService,
            mainScheduler,
            ioScheduler,
            computationScheduler
        )
  }
}
