/*
 * Provider that builds the tier FirebaseDatabase on each get. It reads the application,
 * environment and Firebase configuration, picks an application id and database URL by environment,
 * registers a FirebaseApp under its own name and returns that app's database with error-only
 * logging and no disk persistence.
 */
package com.cynenix.tier.injection

import android.app.Application

import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.network.environment.Environment

import java.util.Locale

import javax.inject.Provider

internal class TierModule_Companion_ProvideFirebaseDatabase(
  private val applicationProvider: Provider<Application>,
  private val environmentProvider: Provider<Environment>,
  private val firebaseConfigurationProvider: Provider<MspFirebaseConfiguration>
) : Provider<FirebaseDatabase> {
  override fun get(): FirebaseDatabase {
    val application = applicationProvider.get()
    val environment = environmentProvider.get()
    val firebaseConfiguration = firebaseConfigurationProvider.get()

    val options = FirebaseOptions.Builder().apply {
      setApiKey(requireNotNull(firebaseConfiguration.apiKey))
      // Any environment name containing "prod", ignoring case, selects the production id; every
      // other name uses the debug id, and a missing id throws.
      if (environment.name.toLowerCase(Locale.getDefault()).contains("prod")) {
        setApplicationId(requireNotNull(firebaseConfiguration.productionApplicationId))
        setDatabaseUrl("https://scooter-db-live.example")
      } else {
        setApplicationId(requireNotNull(firebaseConfiguration.debugApplicationId))
        setDatabaseUrl("https://scooter-db-test.example")
      }
    }.build()

    // A named app keeps these options apart from the default FirebaseApp.
    val firebaseApp = FirebaseApp.initializeApp(application, options, "TierFirebase")

    return FirebaseDatabase.getInstance(firebaseApp).apply {
      setLogLevel(Logger.Level.ERROR)
      // Set right after getInstance, before the database is used for anything.
      setPersistenceEnabled(false)
    }
  }
}
