/*
 * Supplies two Dagger bindings for self-integrated providers: an in-memory registry from provider
 * id to map searcher, and a FirebaseDatabase bound to its own named FirebaseApp. The database
 * binding picks the application id and database URL from the environment name, initializes the
 * app, and then configures the database before returning it.
 */
package com.cynenix.msp.self.integration.injection

import android.app.Application

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.msp.self.SelfIntegrationMapSearchable
import com.cynenix.msp.self.SelfIntegrationProvider
import com.cynenix.network.environment.Environment

import dagger.Module
import dagger.Provides

import java.util.Locale

/**
 * Register dependencies for Self Integrated Providers.
 */
@Module
abstract class SelfIntegrationModule {

    @Module
    companion object {

        /**
         * Provides a registry mapping providers to their respective self integrated map searchers.
         */
        @Provides
        @JvmStatic
        fun providerSelfIntegrationProvider(): SelfIntegrationProvider = object : SelfIntegrationProvider {

            /**
             * Collection of self integrated providers to their map search strategies.
             */
            private val selfIntegrationMapSearchableMap = mutableMapOf<String, SelfIntegrationMapSearchable?>()

            // Returns null for any provider id that was never registered.
            override fun getSelfIntegrationMapSearchable(providerId: String): SelfIntegrationMapSearchable? =
                selfIntegrationMapSearchableMap[providerId]

            override fun registerSelfIntegrationMapSearchable(providerId: String, mapSearchable: SelfIntegrationMapSearchable) {
                // Re-registering replaces the earlier entry.
                selfIntegrationMapSearchableMap[providerId] = mapSearchable
            }
        }

        /**
         * Provides a newly created [FirebaseDatabase] for use in the application.
         */
        @Provides
        @JvmStatic
        internal fun provideFirebaseDatabase(
            application: Application,
            environment: Environment,
            firebaseConfiguration: MspFirebaseConfiguration
        ): FirebaseDatabase {
            val options = FirebaseOptions.Builder().apply {
                // A null key makes requireNotNull throw IllegalArgumentException, so the binding
                // fails rather than building incomplete options.
                setApiKey(requireNotNull(firebaseConfiguration.apiKey))
                // Matching is by substring after lowercasing, so "PRODUCTION" becomes "production"
                // and takes this branch, while "staging" takes the other.
                if (environment.name.toLowerCase(Locale.getDefault()).contains("prod")) {
                    setApplicationId(requireNotNull(firebaseConfiguration.productionApplicationId))
                    setDatabaseUrl("https://datastore-live.example")
                } else {
                    setApplicationId(requireNotNull(firebaseConfiguration.debugApplicationId))
                    setDatabaseUrl("https://datastore-staging.example")
                }
            }.build().let {
                // The value kept in options is this FirebaseApp, not the options object.
                // FirebaseApp rejects a second app with the same name, so this must run once per
                // process.
                FirebaseApp.initializeApp(application, it, "SelfIntegrationFirebase")
            }

            return FirebaseDatabase.getInstance(options).apply {
                setLogLevel(Logger.Level.ERROR)
                // Firebase only accepts persistence settings before the database is first used,
                // which is why they are set right after getInstance.
                setPersistenceEnabled(false)
            }
        }

    }
}
