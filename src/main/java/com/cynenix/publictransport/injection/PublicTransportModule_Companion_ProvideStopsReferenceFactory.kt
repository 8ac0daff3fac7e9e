/*
 * Returns the "stops" child of the DatabaseReference from the injected provider, checked non-null
 * and returned as Any.
 */
package com.cynenix.publictransport.injection

import com.google.firebase.database.DatabaseReference
import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideStopsReference$publictransport_releaseFactory`(
  @JvmField val referenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
  override fun get(): Any {
    // The Lazy is resolved immediately on the next line, so referenceProvider.get runs exactly
    // once per get call.
    val reference: Lazy<DatabaseReference> = DoubleCheck.lazy(referenceProvider)
    val stopsReference: DatabaseReference = reference.get().child("stops")
    Preconditions.checkNotNull(stopsReference, "Cannot return null from a non-@Nullable @Provides method")
    return stopsReference
  }
}
