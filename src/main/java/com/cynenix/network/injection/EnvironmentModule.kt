package com.cynenix.network.injection

import android.app.Application
import android.os.Build

import com.cynenix.network.AcceptLanguageInterceptor
import com.cynenix.network.CynenixForceUpdateInterceptor
import com.cynenix.network.HeaderInterceptor
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import okhttp3.OkHttpClient

@Module
object EnvironmentModule {

    /**
     * The app's client for its backend: every request names the app version and the device, asks
     * for the device's language, and an HTTP 410 answer opens the force-update deep link. Services
     * add their own error interceptor to a copy of it; the force update is a network interceptor,
     * so it sees the answer before an error interceptor turns it into an exception.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun client(version: Version, environment: Environment, deviceId: String, application: Application): OkHttpClient =
        OkHttpClient.Builder()
            .addInterceptor(HeaderInterceptor(mapOf(
                "User-Agent" to "${version.name}/${version.version} (${version.versionCode}; Android ${Build.VERSION.RELEASE})",
                "X-Device-Id" to deviceId
            )))
            .addInterceptor(AcceptLanguageInterceptor)
            .addNetworkInterceptor(CynenixForceUpdateInterceptor(application))
            .build()
}
