/*
 * Derives the park-and-ride node as the "prstations" child of the DatabaseReference from the
 * injected provider, and returns it as Any after Dagger's non-null check.
 */
package com.cynenix.publictransport.injection

import com.google.firebase.database.DatabaseReference
import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideParkAndRideReference$publictransport_releaseFactory`(
  @JvmField val referenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
  override fun get(): Any {
    // The Lazy is resolved at once on the next line, so referenceProvider.get runs exactly once
    // during each get call.
    val reference: Lazy<DatabaseReference> = DoubleCheck.lazy(referenceProvider)
    val parkAndRideReference: DatabaseReference = reference.get().child("prstations")
    Preconditions.checkNotNull(parkAndRideReference,
    	"Cannot return null from a non-@Nullable @Provides method")
    return parkAndRideReference
  }
}
