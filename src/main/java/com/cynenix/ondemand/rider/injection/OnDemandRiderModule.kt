/*
 * Supplies the rider app's network interfaces and services to Dagger. Each of the four REST
 * interfaces is built by its own Retrofit instance against environment.endpoint, and the remaining
 * provide methods wrap those interfaces, or the Application, in service objects. Every client is a
 * copy of an injected OkHttpClient with 15-second timeouts and one lazily created disk cache held
 * in the companion. Each interface gets its own Moshi set-up, so the same JSON type can parse
 * differently depending on which interface fetched it. Only TripsRest goes through
 * RetroauthAndroid with the account authenticator.
 */
package com.cynenix.ondemand.rider.injection

import android.app.Application
import com.dallavan.retroauth.RetroauthAndroid
import com.cynenix.account.AccountManager
import com.cynenix.geojson.GeoJsonAdapter
import com.cynenix.io.adapter.HexColorAdapter
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.network.parse.InstantAdapter
import com.cynenix.ondemand.rider.service.areas.AreasRest
import com.cynenix.ondemand.rider.service.areas.AreasService
import com.cynenix.ondemand.rider.service.information.InformationRest
import com.cynenix.ondemand.rider.service.information.InformationService
import com.cynenix.ondemand.rider.service.places.PlacesRest
import com.cynenix.ondemand.rider.service.places.adapter.LocationAdapter
import com.cynenix.ondemand.rider.service.places.adapter.LocationConverter
import com.cynenix.ondemand.rider.service.trips.InterchangeStep
import com.cynenix.ondemand.rider.service.trips.RiderService
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.TripsRest
import com.cynenix.ondemand.rider.service.trips.UnknownStep
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.ondemand.rider.service.trips.adapter.BigDecimalAdapter
import com.cynenix.ondemand.rider.service.trips.adapter.CurrencyAdapter
import com.cynenix.ondemand.rider.service.trips.adapter.PolymorphicAdapter
import com.cynenix.ondemand.rider.service.vehicles.VehiclesOverviewService
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import java.math.BigDecimal
import java.util.Currency
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import com.cynenix.ondemand.rider.service.trips.Location as TripsLocation
import com.cynenix.ondemand.rider.service.trips.adapter.LocationAdapter as TripsLocationAdapter

@Module
abstract class OnDemandRiderModule {

    @Module
    companion object {

        /**
         * The one Cache shared by every client built here; null until the first provide method
         * that builds a Retrofit client runs.
         */
        private var sharedCache: Cache? = null

        /**
         * Synchronized so two providers resolving at once cannot both see null and open two Cache
         * objects on the same directory, which OkHttp does not support. The first caller's
         * application fixes the directory, and later application arguments are ignored. The size
         * is 10 * 1024 * 1024 = 10,485,760 bytes.
         */
        @Synchronized
        private fun httpCache(application: Application): Cache =
                sharedCache ?: Cache(application.cacheDir, 10 * 1024 * 1024).also { sharedCache = it }

        /**
         * Starts from RetroauthAndroid's builder, given the application and authenticator, rather
         * than a plain Retrofit.Builder. RxJava2CallAdapterFactory.create() runs each call
         * synchronously on the thread that subscribes.
         */
        @Provides
        @JvmStatic
        internal fun provideTripsRest(application: Application, environment: Environment, client: OkHttpClient,
                                      authenticator: CynenixAccountAuthenticator): TripsRest {
            // newBuilder keeps the injected client's connection pool and dispatcher but adds its
            // own timeouts and the shared cache. Moshi consults the added adapters in order, ahead
            // of its built-ins. Step JSON is chosen by its "mode" field, so {"mode":"TRANSIT"}
            // decodes as TransitStep, and UnknownStep is passed to withUnknownFallback.
            val retroauthBuilder = RetroauthAndroid.createBuilder(application, authenticator)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client.newBuilder()
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(15L, TimeUnit.SECONDS)
                            .writeTimeout(15L, TimeUnit.SECONDS)
                            .cache(httpCache(application))
                            .build())
                    .baseUrl(environment.endpoint)
                    .addConverterFactory(MoshiConverterFactory.create(
                            Moshi.Builder()
                                    .add(Currency::class.java, CurrencyAdapter)
                                    .add(TripsLocation::class.java, TripsLocationAdapter)
                                    .add(BigDecimal::class.java, BigDecimalAdapter)
                                    .add(InstantAdapter)
                                    .add(HexColorAdapter)
                                    .add(PolymorphicAdapter.of(Step::class.java, "mode")
                                            .withSubtype(WalkStep::class.java, "WALK")
                                            .withSubtype(TransitStep::class.java, "TRANSIT")
                                            .withSubtype(InterchangeStep::class.java, "INTERCHANGE")
                                            .withSubtype(ShuttleStep::class.java, "SHUTTLE")
                                            .withUnknownFallback(UnknownStep::class.java))
                                    .build()))
            // A new Retrofit instance and TripsRest proxy come out of every call to this method.
            return retroauthBuilder.build().create(TripsRest::class.java)
        }

        /**
         * Passes the account manager and the Retroauth-backed TripsRest to RiderService; nothing
         * is kept here.
         */
        @Provides
        @JvmStatic
        internal fun provideRiderService(application: Application, accountManager: AccountManager, rest: TripsRest): RiderService {
            return RiderService(application, accountManager, rest)
        }

        /**
         * Retrofit tries converter factories in the order added, so LocationConverter.Factory gets
         * first chance at each type, and Moshi handles only what it declines. The trips Location
         * type is mapped here with the places LocationAdapter, not the trips one. createAsync()
         * makes calls use OkHttp's asynchronous enqueue instead of blocking the subscribing
         * thread.
         */
        @Provides
        @JvmStatic
        fun provideGeoRest(application: Application, environment: Environment, defaultClient: OkHttpClient): PlacesRest {
            val retrofit = Retrofit.Builder()
                    .baseUrl(environment.endpoint)
                    .client(defaultClient.newBuilder()
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(15L, TimeUnit.SECONDS)
                            .writeTimeout(15L, TimeUnit.SECONDS)
                            .cache(httpCache(application))
                            .build())
                    .addConverterFactory(LocationConverter.Factory)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.createAsync())
                    .addConverterFactory(MoshiConverterFactory.create(
                            Moshi.Builder()
                                    .add(TripsLocation::class.java, LocationAdapter)
                                    .build()))
                    .build()
            return retrofit.create(PlacesRest::class.java)
        }

        /**
         * Moshi here reads GeoJSON through GeoJsonAdapter.Factory plus the Instant adapter. No
         * call adapter factory is added, so AreasRest methods are limited to Retrofit's built-in
         * return types.
         */
        @Provides
        @JvmStatic
        internal fun provideAreasRest(application: Application, environment: Environment, defaultClient: OkHttpClient): AreasRest {
            val retrofit = Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
                            .add(GeoJsonAdapter.Factory)
                            .add(InstantAdapter)
                            .build()))
                    .baseUrl(environment.endpoint)
                    .client(defaultClient.newBuilder()
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(15L, TimeUnit.SECONDS)
                            .writeTimeout(15L, TimeUnit.SECONDS)
                            .cache(httpCache(application))
                            .build())
                    .build()
            return retrofit.create(AreasRest::class.java)
        }

        @Provides
        @JvmStatic
        internal fun provideAreasService(rest: AreasRest) = AreasService(rest)

        /**
         * Uses a default Moshi with none of the custom adapters and, as with areas, no call
         * adapter factory.
         */
        @Provides
        @JvmStatic
        internal fun provideInformationRest(application: Application, environment: Environment, client: OkHttpClient): InformationRest {
            val retrofit = Retrofit.Builder()
                    .addConverterFactory(MoshiConverterFactory.create())
                    .baseUrl(environment.endpoint)
                    .client(client.newBuilder()
                            .connectTimeout(15L, TimeUnit.SECONDS)
                            .readTimeout(15L, TimeUnit.SECONDS)
                            .writeTimeout(15L, TimeUnit.SECONDS)
                            .cache(httpCache(application))
                            .build())
                    .build()
            return retrofit.create(InformationRest::class.java)
        }

        @Provides
        @JvmStatic
        internal fun provideInformationService(rest: InformationRest) = InformationService(rest)

        /**
         * Takes no REST interface; the service is built from the Application and Version alone.
         */
        @Provides
        @JvmStatic
        internal fun provideVehiclesOverviewService(application: Application, version: Version) = VehiclesOverviewService(application, version)
    }
}
