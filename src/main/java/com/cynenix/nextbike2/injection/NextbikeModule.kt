/*
 * Dagger bindings for the nextbike feature: a Retrofit NextbikeService built through
 * RetroauthAndroid, plus Firebase-backed station, vehicle and operating-area providers. The three
 * database references sit under nextbike/v3 of a separately initialized FirebaseDatabase, which is
 * chosen per environment. The interactors and the area provider receive their references as Lazy,
 * so creating them does not by itself resolve a reference.
 */
package com.cynenix.nextbike2.injection

import android.app.Application

import com.dallavan.retroauth.RetroauthAndroid
import com.google.android.gms.common.internal.Preconditions.checkNotEmpty
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import com.cynenix.firebase.msp.model.PointConfiguration
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.CynenixErrorInterceptor
import com.cynenix.network.environment.Environment
import com.cynenix.network.parse.ZonedDateTimeAdapter
import com.cynenix.nextbike2.io.NextbikeReservationErrorResponseHandler
import com.cynenix.nextbike2.io.NextbikeService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Lazy
import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import java.util.Locale
import java.util.concurrent.TimeUnit

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class NextbikeModule {

  @Module
  companion object {

    @Provides
    @JvmStatic
    @Singleton
    fun provideNextbikeService(
      application: Application,
      authenticator: CynenixAccountAuthenticator,
      environment: Environment,
      okHttpClient: OkHttpClient,
      errorHandler: NextbikeReservationErrorResponseHandler,
      ioScheduler: Scheduler
    ): NextbikeService = with(RetroauthAndroid.createBuilder(application, authenticator)) {
      // newBuilder shares the base client's connection pool and dispatcher. The one-minute read,
      // write and connect timeouts and the error interceptor apply only to this service's client.
      client(
        okHttpClient.newBuilder()
          .readTimeout(1, TimeUnit.MINUTES)
          .writeTimeout(1, TimeUnit.MINUTES)
          .connectTimeout(1, TimeUnit.MINUTES)
          .addInterceptor(CynenixErrorInterceptor(errorHandler))
          .build()
      )
      // Rx calls subscribe on ioScheduler, so callers need not add subscribeOn for the network
      // work.
      addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))
      // ZonedDateTimeAdapter is added before KotlinJsonAdapterFactory because Moshi tries adapters
      // in the order they were added. Date-times therefore reach the dedicated adapter instead of
      // reflection.
      addConverterFactory(
        MoshiConverterFactory.create(
          Moshi.Builder()
            .add(ZonedDateTimeAdapter)
            .add(KotlinJsonAdapterFactory())
            .build()
        )
      )
      baseUrl(environment.endpoint)
      build()
    }.create(NextbikeService::class.java)

    /**
     * This binding has no qualifier, so an unnamed GeofireInteractor resolves to stations.
     * Vehicles need the "vehicles" qualifier.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideNextbikeStationsInteractor(@Named("stations") databaseReference: Lazy<DatabaseReference>, pointConfiguration: PointConfiguration): GeofireInteractor =
      RxGeofireWrapperInteractor(
        databaseReference,
        FirebaseStationEnvelopeIndicator(),
        pointConfiguration
      )

    @Provides
    @JvmStatic
    @Singleton
    @Named("vehicles")
    fun provideNextbikeVehiclesInteractor(@Named("vehicles") databaseReference: Lazy<DatabaseReference>, pointConfiguration: PointConfiguration): GeofireInteractor =
      RxGeofireWrapperInteractor(
        databaseReference,
        FirebaseVehicleEnvelopeIndicator(),
        pointConfiguration
      )

    @Provides
    @JvmStatic
    @Singleton
    fun provideOperatingAreasProvider(application: Application, @Named("operationareas") areasFirebaseReference: Lazy<DatabaseReference>): OperatingAreaProvider =
      OperatingAreaProvider(application, areasFirebaseReference)

    /** nextbike/v3/operationareas */
    @Provides
    @JvmStatic
    @Named("operationareas")
    fun provideOperationAreasReference(firebaseDatabase: FirebaseDatabase): DatabaseReference =
      firebaseDatabase.getReference("nextbike").child("v3").child("operationareas")

    /** nextbike/v3/stations */
    @Provides
    @JvmStatic
    @Named("stations")
    fun provideStationsReference(firebaseDatabase: FirebaseDatabase): DatabaseReference =
      firebaseDatabase.getReference("nextbike").child("v3").child("stations")

    /** nextbike/v3/vehicles */
    @Provides
    @JvmStatic
    @Named("vehicles")
    fun provideVehiclesReference(firebaseDatabase: FirebaseDatabase): DatabaseReference =
      firebaseDatabase.getReference("nextbike").child("v3").child("vehicles")

    /**
     * initializeApp rejects a second app named NextbikeFirebase in the same process. The singleton
     * scope keeps this setup to one call per component.
     */
    @Provides
    @JvmStatic
    @Singleton
    fun provideNextbikeFirebaseDatabase(
      application: Application,
      environment: Environment,
      firebaseConfiguration: MspFirebaseConfiguration
    ): FirebaseDatabase {
      val apiKey = firebaseConfiguration.apiKey
      // checkNotEmpty throws IllegalArgumentException for a null or empty key, before any Firebase
      // setup runs.
      val checkedApiKey = checkNotEmpty(apiKey, "ApiKey must be set.")
      // Any environment name containing "prod" after lowercasing, for example "Production",
      // selects the production application id and the live database. Every other name selects the
      // debug pair.
      val (applicationId, databaseUrl) = if (environment.name.toLowerCase(Locale.getDefault()).contains("prod")) {
        firebaseConfiguration.productionApplicationId to "https://database-live.example"
      } else {
        firebaseConfiguration.debugApplicationId to "https://database-test.example"
      }
      val checkedApplicationId = checkNotEmpty(applicationId, "ApplicationId must be set.")
      return FirebaseDatabase.getInstance(
        FirebaseApp.initializeApp(
          application,
          FirebaseOptions.Builder()
            .setApplicationId(checkedApplicationId)
            .setApiKey(checkedApiKey)
            .setDatabaseUrl(databaseUrl)
            .build(),
          "NextbikeFirebase"
        )
      ).apply {
        // Both settings run before any reference is taken, as Firebase requires
        // setPersistenceEnabled to come before other use of the instance. With persistence off,
        // data is not cached on disk.
        setLogLevel(Logger.Level.ERROR)
        setPersistenceEnabled(false)
      }
    }
  }
}
