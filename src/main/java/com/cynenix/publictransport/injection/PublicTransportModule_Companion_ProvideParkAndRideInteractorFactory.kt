/*
 * Produces an RxGeofireWrapperInteractor for park-and-ride data. The injected DatabaseReference
 * provider is wrapped in a Dagger Lazy and paired with a ParkAndRideEnvelopeType, and every get
 * call returns a fresh interactor.
 */
package com.cynenix.publictransport.injection

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideParkAndRideInteractor$publictransport_releaseFactory`(
  @JvmField val referenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
  override fun get(): Any {
    // DoubleCheck.lazy defers referenceProvider.get until the interactor first reads the
    // reference, then caches that value in this Lazy, which belongs to this interactor only.
    val reference: Lazy<DatabaseReference> = DoubleCheck.lazy(referenceProvider)
    // the third constructor argument keeps its default value
    val interactor = RxGeofireWrapperInteractor(reference,
    	ParkAndRideEnvelopeType())
    Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method")
    return interactor
  }
}
