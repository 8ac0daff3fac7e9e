/*
 * Dagger module whose companion object provides the scooter-sharing Retrofit service, a booking
 * interactor built on that service, and storage backed by SharedPreferences. The service provider
 * does most of the work: it combines an authenticating Retroauth builder, a derived OkHttp client,
 * an RxJava2 call adapter and a Moshi converter, and sends requests to the environment's endpoint.
 * Because the interactor provider takes the service as a parameter, Dagger has to build the
 * service first.
 */
package com.cynenix.scootersharing.injection

import android.app.Application
import android.content.SharedPreferences

import com.dallavan.retroauth.RetroauthAndroid
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.CynenixErrorInterceptor
import com.cynenix.network.environment.Environment
import com.cynenix.network.parse.ZonedDateTimeAdapter
import com.cynenix.scootersharing.io.ErrorResponseHandler
import com.cynenix.scootersharing.io.ScooterSharingService
import com.cynenix.scootersharing.io.interactor.ScooterSharingBookingInteractor
import com.cynenix.scootersharing.io.persistance.ScooterSharingSharedPreferencesStorage
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import dagger.Module
import dagger.Provides

import io.reactivex.Scheduler

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class ScooterSharingModule {
    @Module
    companion object {
        /**
         * createWithScheduler makes each returned Rx call subscribe on ioScheduler, and Moshi
         * tries ZonedDateTimeAdapter before the reflective Kotlin factory because it consults
         * adapters in the order they are added.
         */
        @JvmSuppressWildcards
        @Provides
        internal fun provideInterface(
            application: Application,
            authenticator: CynenixAccountAuthenticator,
            environment: Environment,
            okHttpClient: OkHttpClient,
            errorHandler: ErrorResponseHandler,
            ioScheduler: Scheduler
        ): ScooterSharingService {
            // newBuilder derives a client from the injected one with one-minute read, write and
            // connect timeouts plus the error interceptor, and leaves the injected client
            // unchanged.
            return RetroauthAndroid.createBuilder(application, authenticator)
                .client(
                    okHttpClient.newBuilder()
                        .readTimeout(1, TimeUnit.MINUTES)
                        .writeTimeout(1, TimeUnit.MINUTES)
                        .connectTimeout(1, TimeUnit.MINUTES)
                        .addInterceptor(CynenixErrorInterceptor(errorHandler))
                        .build()
                )
                .addCallAdapterFactory(
                    RxJava2CallAdapterFactory.createWithScheduler(ioScheduler)
                )
                .addConverterFactory(
                    MoshiConverterFactory.create(
                        Moshi
                            .Builder()
                            .add(ZonedDateTimeAdapter)
                            .add(KotlinJsonAdapterFactory())
                            .build()
                    )
                )
                .baseUrl(environment.endpoint)
                .build()
                .create(ScooterSharingService::class.java)
        }

        @Provides
        internal fun provideBookingInteractor(
            service: ScooterSharingService,
            application: Application
        ): ScooterSharingBookingInteractor {
            return ScooterSharingBookingInteractor(service, application)
        }

        /**
         * The storage is built directly on the injected SharedPreferences, and its return type is
         * inferred from the constructor call.
         */
        @Provides
        internal fun provideScooterSharingStorage(sharedPreferences: SharedPreferences) =
            ScooterSharingSharedPreferencesStorage(sharedPreferences)
    }
}
