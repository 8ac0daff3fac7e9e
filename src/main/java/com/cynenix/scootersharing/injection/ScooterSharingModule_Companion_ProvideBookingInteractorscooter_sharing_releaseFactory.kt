/*
 * Dagger Provider for the booking interactor: each get() pulls a service and an application from
 * their providers, passes them to ScooterSharingModule.provideBookingInteractor, checks the result
 * with Transaction.checkNotNull1 and returns it typed as Any.
 */
package com.cynenix.scootersharing.injection

import android.app.Application

import com.google.firebase.database.Transaction
import com.cynenix.scootersharing.io.ScooterSharingService

import javax.inject.Provider

class `ScooterSharingModule_Companion_ProvideBookingInteractor$scooter_sharing_releaseFactory`(
        private val serviceProvider: Provider<ScooterSharingService>,
        private val applicationProvider: Provider<Application>
) : Provider<Any> {
    /**
     * Nothing is kept between calls, so each get() builds a new interactor.
     */
    override fun `get`(): Any {
        return provideInstance(serviceProvider.get(), applicationProvider.get())
    }

    companion object {
        @JvmStatic
        private fun provideInstance(service: ScooterSharingService, application: Application): Any {
            val interactor = ScooterSharingModule.Companion.provideBookingInteractor(service, application)
            Transaction.checkNotNull1(interactor, "Cannot return null from a non-@Nullable @Provides method")
            return interactor
        }
    }
}
