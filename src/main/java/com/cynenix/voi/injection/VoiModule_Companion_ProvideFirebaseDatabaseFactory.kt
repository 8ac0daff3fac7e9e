/*
 * Builds the Firebase database on each get() by pulling the application, environment and
 * configuration from their providers and calling the module method. If that method returns null,
 * checkNotNull throws NullPointerException with the given message.
 */
package com.cynenix.voi.injection

import android.app.Application

import com.google.firebase.database.FirebaseDatabase
import com.cynenix.msp.injection.MspFirebaseConfiguration
import com.cynenix.network.environment.Environment

import dagger.internal.Preconditions

import javax.inject.Provider

class `VoiModule_Companion_ProvideFirebaseDatabase$voi_releaseFactory`(
  val applicationProvider: Provider<Application>,
  val environmentProvider: Provider<Environment>,
  val firebaseConfigurationProvider: Provider<MspFirebaseConfiguration>
) : Provider<Any> {
  public override fun `get`(): FirebaseDatabase {
    return Preconditions.checkNotNull(VoiModule.provideFirebaseDatabase(applicationProvider.get(),
        environmentProvider.get(), firebaseConfigurationProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
