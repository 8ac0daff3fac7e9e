/*
 * Provides one WalkService per component, built through a RetroauthAndroid builder with the given
 * authenticator. It uses a copy of the shared OkHttpClient that has its own timeouts and disk
 * cache. Responses are parsed with Moshi, trying the GeoJSON adapters first, and calls return
 * RxJava 2 types.
 */
package com.cynenix.walk.injection

import android.app.Application
import com.dallavan.retroauth.RetroauthAndroid
import com.cynenix.geojson.GeoJsonAdapter
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.walk.network.WalkService
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import dagger.Module
import dagger.Provides
import java.io.File
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
abstract class WalkModule {

    @Module
    companion object {
        @Provides
        @JvmStatic
        @Singleton
        internal fun createWalkService(
            application: Application,
            client: OkHttpClient,
            environment: Environment,
            authenticator: CynenixAccountAuthenticator
        ): WalkService {
            return RetroauthAndroid.createBuilder(
                application,
                authenticator
            )
                .apply {
                    // newBuilder leaves the injected client unchanged, so only this service gets
                    // 30-second connect and read timeouts and a 10 MiB cache (10 × 1024 × 1024 =
                    // 10,485,760 bytes) in walk_http_cache under the cache dir.
                    client(
                        client.newBuilder()
                            .connectTimeout(30, TimeUnit.SECONDS)
                            .readTimeout(30, TimeUnit.SECONDS)
                            .cache(Cache(File(application.cacheDir, "walk_http_cache"), 10L * 1024 * 1024))
                            .build()
                    )
                    // Moshi tries factories in the order they were added, so GeoJSON types use
                    // GeoJsonAdapter.Factory before the reflective Kotlin factory can claim them.
                    addConverterFactory(
                        MoshiConverterFactory.create(
                            Moshi.Builder()
                                .add(GeoJsonAdapter.Factory)
                                .add(KotlinJsonAdapterFactory())
                                .build()
                        )
                    )
                    addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    // Relative paths declared in WalkService resolve against the environment's
                    // endpoint.
                    baseUrl(environment.endpoint)
                }
                .build()
                .create(WalkService::class.java)
        }
    }
}
