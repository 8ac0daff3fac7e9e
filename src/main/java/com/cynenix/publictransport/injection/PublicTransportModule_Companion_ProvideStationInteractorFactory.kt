/*
 * Produces an RxGeofireWrapperInteractor for stops by pairing a Dagger Lazy over the injected
 * DatabaseReference provider with a StopEnvelopeType. It matches the park-and-ride interactor
 * factory apart from the envelope type.
 */
package com.cynenix.publictransport.injection

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import dagger.Lazy
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideStationInteractor$publictransport_releaseFactory`(
  @JvmField val referenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
  override fun get(): Any {
    // The Lazy postpones resolving the reference until the interactor reads it, then reuses that
    // result. Each get call makes a new Lazy and a new interactor.
    val reference: Lazy<DatabaseReference> = DoubleCheck.lazy(referenceProvider)
    // the third constructor argument keeps its default value
    val interactor = RxGeofireWrapperInteractor(reference,
    	StopEnvelopeType())
    Preconditions.checkNotNull(interactor, "Cannot return null from a non-@Nullable @Provides method")
    return interactor
  }
}
