/*
 * Builds an OperatingAreaProvider from the application and a lazily resolved DatabaseReference.
 */
package com.cynenix.tier.injection

import android.app.Application

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider

import dagger.internal.DoubleCheck

import javax.inject.Provider

class `TierModule_Companion_ProvideOperatingAreasProvider$tier_releaseFactory` constructor(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val areasFirebaseReferenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
  override fun get(): Any {
    val application = applicationProvider.get()
    // DoubleCheck.lazy defers the reference provider until first access and then returns that same
    // instance on later accesses, so building the OperatingAreaProvider does not resolve the
    // reference.
    val areasFirebaseReference = DoubleCheck.lazy(areasFirebaseReferenceProvider)
    return OperatingAreaProvider(application, areasFirebaseReference)
  }
}
