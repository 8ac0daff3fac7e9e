/*
 * Dagger Provider for ScooterSharingService that holds one provider for each parameter of
 * ScooterSharingModule.provideInterface. Its get() resolves all six and hands them to that method,
 * which builds a complete Retrofit service. The result is then checked with
 * Transaction.checkNotNull1 and returned typed as Any.
 */
package com.cynenix.scootersharing.injection

import android.app.Application

import com.google.firebase.database.Transaction
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.scootersharing.io.ErrorResponseHandler
import com.cynenix.scootersharing.io.ScooterSharingService

import io.reactivex.Scheduler

import javax.inject.Provider

import okhttp3.OkHttpClient

class `ScooterSharingModule_Companion_ProvideInterface$scooter_sharing_releaseFactory`(
        private val applicationProvider: Provider<Application>,
        private val authenticatorProvider: Provider<CynenixAccountAuthenticator>,
        private val environmentProvider: Provider<Environment>,
        private val okHttpClientProvider: Provider<OkHttpClient>,
        private val errorHandlerProvider: Provider<ErrorResponseHandler>,
        private val ioSchedulerProvider: Provider<Scheduler>
) : Provider<Any> {
    /**
     * Dependencies are resolved in parameter order on every call, and nothing is kept between
     * calls, so each get() builds a new client and a new service.
     */
    override fun `get`(): Any {
        return provideInstance(applicationProvider.get(), authenticatorProvider.get(), environmentProvider.get(),
                okHttpClientProvider.get(), errorHandlerProvider.get(), ioSchedulerProvider.get())
    }

    companion object {
        @JvmStatic
        private fun provideInstance(
            application: Application,
            authenticator: CynenixAccountAuthenticator,
            environment: Environment,
            okHttpClient: OkHttpClient,
            errorHandler: ErrorResponseHandler,
            ioScheduler: Scheduler
        ): Any {
            // The argument order here must match provideInterface: application, authenticator,
            // environment, client, error handler, then scheduler.
            val service: ScooterSharingService = ScooterSharingModule.Companion.provideInterface(application,
                    authenticator, environment, okHttpClient, errorHandler, ioScheduler)
            Transaction.checkNotNull1(service, "Cannot return null from a non-@Nullable @Provides method")
            return service
        }
    }
}
