/*
 * Creates the Firebase Realtime Database for public transport. It builds FirebaseOptions from the
 * injected MspFirebaseConfiguration and takes the application id and database URL from the
 * production or debug set according to Version.isReleaseBuild. It then registers a named
 * FirebaseApp and sets the log level and persistence on the resulting database.
 */
package com.cynenix.publictransport.injection

import android.app.Application
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Logger
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.network.Version
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvidePublictransportFirebaseDatabase$publictransport_releaseFactory`(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val versionProvider: Provider<Version>,
  @JvmField val firebaseConfigurationProvider: Provider<MspFirebaseConfiguration>
) : Provider<Any> {
  override fun get(): Any {
    val application: Application = applicationProvider.get()
    val version: Version = versionProvider.get()
    val firebaseConfiguration: MspFirebaseConfiguration = firebaseConfigurationProvider.get()
    // release builds use the production application id and database, all others the debug ones
    val options: FirebaseOptions = FirebaseOptions.Builder()
    	.setApiKey(requireNotNull(firebaseConfiguration.apiKey))
    	.apply {
    	  // requireNotNull throws IllegalArgumentException when the API key or the chosen
    	  // application id is null, so a missing configuration value fails here, during injection.
    	  if (version.isReleaseBuild) {
    	    setApplicationId(requireNotNull(firebaseConfiguration.productionApplicationId))
    	    setDatabaseUrl("https://transit-db-prod.example/")
    	  } else {
    	    setApplicationId(requireNotNull(firebaseConfiguration.debugApplicationId))
    	    setDatabaseUrl("https://transit-db-dev.example/")
    	  }
    	}
    	.build()
    // FirebaseApp.initializeApp throws IllegalStateException if an app named "mobility-apps"
    // already exists, so this get must run at most once per process.
    val app: FirebaseApp = FirebaseApp.initializeApp(application, options, "mobility-apps")
    val database: FirebaseDatabase = FirebaseDatabase.getInstance(app)
    // Firebase requires setLogLevel and setPersistenceEnabled to be called before the database is
    // used for any reference, so both calls must stay ahead of returning it.
    database.setLogLevel(Logger.Level.ERROR)
    // offline persistence stays disabled
    database.setPersistenceEnabled(false)
    Preconditions.checkNotNull(database, "Cannot return null from a non-@Nullable @Provides method")
    return database
  }
}
