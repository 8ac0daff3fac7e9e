/*
 * Creates the PointsDetailService through the RetroauthAndroid builder with the injected
 * authenticator, calling the environment's endpoint. It builds its own Moshi instance rather than
 * using a shared one. It copies the injected OkHttp client with one-minute timeouts and makes
 * RxJava calls subscribe on the injected IO scheduler. Each get() call builds a new service.
 */
package com.cynenix.msp.injection

import android.app.Application
import com.dallavan.retroauth.RetroauthAndroid
import com.google.firebase.database.Transaction
import com.cynenix.msp.points.interactor.PointsDetailService
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.network.parse.ZonedDateTimeAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import io.reactivex.Scheduler
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

internal class `MspModule_Companion_ProvidePointsDetailApiInterface$msp_releaseFactory`(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val authenticatorProvider: Provider<CynenixAccountAuthenticator>,
  @JvmField val environmentProvider: Provider<Environment>,
  @JvmField val okHttpClientProvider: Provider<OkHttpClient>,
  @JvmField val ioSchedulerProvider: Provider<Scheduler>
) : Provider<PointsDetailService> {
  override fun get(): PointsDetailService {
    val application: Application = applicationProvider.get()
    val authenticator: CynenixAccountAuthenticator = authenticatorProvider.get()
    val environment: Environment = environmentProvider.get()
    val okHttpClient: OkHttpClient = okHttpClientProvider.get()
    val ioScheduler: Scheduler = ioSchedulerProvider.get()

    val builder = RetroauthAndroid.createBuilder(application, authenticator)

    // Overrides the injected client's read, write and connect timeouts with one minute each, while
    // newBuilder keeps the rest of its configuration.
    builder.client(okHttpClient.newBuilder()
        .readTimeout(1, TimeUnit.MINUTES)
        .writeTimeout(1, TimeUnit.MINUTES)
        .connectTimeout(1, TimeUnit.MINUTES).build())

    // createWithScheduler subscribes every created call on ioScheduler, so callers need not add
    // subscribeOn themselves.
    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(ioScheduler))

    // ZonedDateTimeAdapter is added before KotlinJsonAdapterFactory so it handles its type ahead
    // of the reflective fallback.
    builder.addConverterFactory(MoshiConverterFactory
        .create(Moshi.Builder()
            .add(ZonedDateTimeAdapter)
            .add(KotlinJsonAdapterFactory())
            .build())
    )

    builder.baseUrl(environment.endpoint)
    val service = builder.build().create(PointsDetailService::class.java)
    Transaction.checkNotNull1(service, "Cannot return null from a non-@Nullable @Provides method")
    return service
  }
}
