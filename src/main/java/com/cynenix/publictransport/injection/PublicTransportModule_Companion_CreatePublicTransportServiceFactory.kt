/*
 * Provider that gathers the five dependencies and hands them to
 * PublicTransportModule.createPublicTransportService, returning the built service typed as Any.
 */
package com.cynenix.publictransport.injection

import android.app.Application
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.publictransport.PublicTransportErrorHandler
import dagger.internal.Preconditions
import javax.inject.Provider
import okhttp3.OkHttpClient

class PublicTransportModule_Companion_CreatePublicTransportServiceFactory(
        val applicationProvider: Provider<Application>,
        val clientProvider: Provider<OkHttpClient>,
        val environmentProvider: Provider<Environment>,
        val authenticatorProvider: Provider<CynenixAccountAuthenticator>,
        val errorHandlerProvider: Provider<PublicTransportErrorHandler>
) : Provider<Any> {

    /**
     * Each call asks every provider again in a fixed order and caches nothing itself; only the
     * module's Retrofit is reused, so each get returns a new proxy from Retrofit.create.
     */
    override fun get(): Any {
        val application = applicationProvider.get()
        val client = clientProvider.get()
        val environment = environmentProvider.get()
        val authenticator = authenticatorProvider.get()
        val errorHandler = errorHandlerProvider.get()
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return Preconditions.checkNotNull(
                PublicTransportModule.createPublicTransportService(application, client, environment, authenticator,
                        errorHandler),
                "Cannot return null from a non-@Nullable @Provides method")
    }
}
