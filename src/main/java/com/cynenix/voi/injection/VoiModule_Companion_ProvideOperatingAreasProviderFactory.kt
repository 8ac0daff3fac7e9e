/*
 * Creates an operating-area provider on each get(), handing it the application and a Lazy view of
 * the reference provider.
 */
package com.cynenix.voi.injection

import android.app.Application

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider

import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

class `VoiModule_Companion_ProvideOperatingAreasProvider$voi_releaseFactory`(
  val applicationProvider: Provider<Application>,
  val areasFirebaseReferenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
  public override fun `get`(): OperatingAreaProvider {
    // DoubleCheck.lazy wraps the provider so the reference is fetched on first use and then cached
    // for that Lazy instance.
    return Preconditions.checkNotNull(VoiModule.provideOperatingAreasProvider(applicationProvider.get(),
        DoubleCheck.lazy(areasFirebaseReferenceProvider)),
        "Cannot return null from a non-@Nullable @Provides method")
  }
}
