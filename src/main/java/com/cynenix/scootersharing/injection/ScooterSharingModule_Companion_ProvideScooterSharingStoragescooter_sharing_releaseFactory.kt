/*
 * Dagger Provider for the scooter-sharing storage: each get() takes SharedPreferences from its
 * provider, builds the storage through ScooterSharingModule.provideScooterSharingStorage, checks
 * it with Transaction.checkNotNull1 and returns it as Any, keeping no instance between calls.
 */
package com.cynenix.scootersharing.injection

import android.content.SharedPreferences

import com.google.firebase.database.Transaction

import javax.inject.Provider

class `ScooterSharingModule_Companion_ProvideScooterSharingStorage$scooter_sharing_releaseFactory`(
        private val sharedPreferencesProvider: Provider<SharedPreferences>
) : Provider<Any> {
    override fun `get`(): Any {
        return provideInstance(sharedPreferencesProvider.get())
    }

    companion object {
        @JvmStatic
        private fun provideInstance(sharedPreferences: SharedPreferences): Any {
            val storage = ScooterSharingModule.Companion.provideScooterSharingStorage(sharedPreferences)
            Transaction.checkNotNull1(storage, "Cannot return null from a non-@Nullable @Provides method")
            return storage
        }
    }
}
