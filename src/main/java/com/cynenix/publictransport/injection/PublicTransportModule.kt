/*
 * Dagger module that builds the Retrofit service interfaces for public transport, vending machines
 * and ticket booking, and adds an AgencyCache to a multibound set. Each service provider goes
 * through singleRetrofit, which builds one Retrofit on its first call and keeps it in the
 * companion's retrofit field. Every later call returns that instance and ignores its arguments, so
 * the first call fixes the client, endpoint, authenticator and error handler for all three
 * services.
 */
package com.cynenix.publictransport.injection

import android.accounts.Account
import android.app.Application
import com.dallavan.retroauth.RetroauthAndroid
import com.cynenix.featureflags.FeatureFlag
import com.cynenix.geojson.GeoJsonAdapter
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.CynenixErrorInterceptor
import com.cynenix.network.environment.Environment
import com.cynenix.publictransport.PublicTransportErrorHandler
import com.cynenix.publictransport.PublicTransportService
import com.cynenix.publictransport.booking.api.v2.TicketBookingApi
import com.cynenix.publictransport.cache.AgencyCache
import com.cynenix.publictransport.models.parser.CurrencyParser
import com.cynenix.publictransport.vendingmachine.VendingMachineService
import com.cynenix.publictransport.vendingmachine.model.parser.StateAdapter
import com.cynenix.search.model.parser.LocationAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import dagger.multibindings.ElementsIntoSet
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import java.util.concurrent.TimeUnit

@Module
abstract class PublicTransportModule {

    @Module
    companion object {

        @JvmField
        val FEATURE_FLAG_REACT_NATIVE_VM: FeatureFlag<Boolean> = FeatureFlag("use-react-native-vm", Boolean::class.java)

        /**
         * Retrofit.create returns a proxy that implements the interface from its annotations,
         * backed by the shared Retrofit.
         */
        @Provides
        @JvmStatic
        fun createPublicTransportService(
                application: Application,
                client: OkHttpClient,
                environment: Environment,
                authenticator: CynenixAccountAuthenticator,
                errorHandler: PublicTransportErrorHandler
        ): PublicTransportService
                = singleRetrofit(application, client, environment, authenticator, errorHandler)
                .create(PublicTransportService::class.java)

        /**
         * Uses the same shared Retrofit as the other services; the qualified call reaches the same
         * companion function.
         */
        @Provides
        @JvmStatic
        fun createVendingMachineService(application: Application,
                                        client: OkHttpClient,
                                        environment: Environment,
                                        authenticator: CynenixAccountAuthenticator,
                                        errorHandler: PublicTransportErrorHandler): VendingMachineService =
                PublicTransportModule.singleRetrofit(application, client, environment, authenticator, errorHandler)
                        .create(VendingMachineService::class.java)

        @JvmStatic
        @Provides
        fun createTicketBookingApi(
                application: Application,
                client: OkHttpClient,
                environment: Environment,
                authenticator: CynenixAccountAuthenticator,
                errorHandler: PublicTransportErrorHandler
        ): TicketBookingApi
                = singleRetrofit(application, client, environment, authenticator, errorHandler)
                .create(TicketBookingApi::class.java)

        @Provides
        @ElementsIntoSet
        @JvmStatic
        internal fun provideApplicationCacheSet(agencyCache: AgencyCache): Set<AgencyCache> = setOf(agencyCache)

        /**
         * Shared by every service provider; being lateinit, reading it before singleRetrofit has
         * run throws UninitializedPropertyAccessException.
         */
        lateinit var retrofit: Retrofit

        // Builds the shared Retrofit instance once and reuses it afterwards
        @JvmStatic
        internal fun singleRetrofit(application: Application,
                                    client: OkHttpClient,
                                    environment: Environment,
                                    authenticator: CynenixAccountAuthenticator,
                                    errorHandler: PublicTransportErrorHandler
        ): Retrofit {
            if (!::retrofit.isInitialized) {
                // Wraps a copy of the injected client with the error interceptor, 30-second
                // connect and read timeouts and a 20 * 1024 * 1024 = 20,971,520-byte disk cache in
                // the app's cache dir. Moshi checks the custom adapters before
                // KotlinJsonAdapterFactory, which comes last as a reflective fallback;
                // RxJava2CallAdapterFactory lets service methods return Rx types.
                retrofit = RetroauthAndroid.createBuilder<String, Account>(application, authenticator)
                        .client(client
                                .newBuilder()
                                .addInterceptor(CynenixErrorInterceptor(errorHandler))
                                .connectTimeout(30, TimeUnit.SECONDS)
                                .readTimeout(30, TimeUnit.SECONDS)
                                .cache(Cache(application.cacheDir, 20 * 1024 * 1024))
                                .build()
                        )
                        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder()
                                .add(GeoJsonAdapter.Factory)
                                .add(LocationAdapter())
                                .add(StateAdapter)
                                .add(CurrencyParser)
                                .add(com.cynenix.network.parse.OffsetDateTimeAdapter)
                                .add(com.cynenix.network.parse.LocaleDateTimeAdapter)
                                .add(com.cynenix.network.parse.ZonedDateTimeAdapter)
                                .add(KotlinJsonAdapterFactory()).build()))
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl(environment.endpoint)
                        .build()
            }
            return retrofit
        }
    }
}
