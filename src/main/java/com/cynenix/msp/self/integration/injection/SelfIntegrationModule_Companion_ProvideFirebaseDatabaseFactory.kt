package com.cynenix.msp.self.integration.injection

import android.app.Application
import com.google.firebase.database.FirebaseDatabase
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.network.environment.Environment
import dagger.internal.Preconditions
import javax.inject.Provider

/**
 * Resolves the three providers on every get() and asks the module for the database; the component
 * scopes it, because a named Firebase app can be initialised once only.
 */
class SelfIntegrationModule_Companion_ProvideFirebaseDatabaseFactory(
    @JvmField val applicationProvider: Provider<Application>,
    @JvmField val environmentProvider: Provider<Environment>,
    @JvmField val firebaseConfigurationProvider: Provider<MspFirebaseConfiguration>
) : Provider<FirebaseDatabase> {
    override fun get(): FirebaseDatabase =
        Preconditions.checkNotNull(
            SelfIntegrationModule.provideFirebaseDatabase(
                applicationProvider.get(), environmentProvider.get(), firebaseConfigurationProvider.get()
            ),
            "Cannot return null from a non-@Nullable @Provides method"
        )
}
