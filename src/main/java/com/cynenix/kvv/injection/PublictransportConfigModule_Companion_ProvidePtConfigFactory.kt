/*
 * Assembles a KvvPublictransportConfiguration from three providers. Both Geofire interactors are
 * resolved at once inside get(). The SDK provider is wrapped with DoubleCheck.lazy, so the SDK is
 * created only when first used and that Lazy then keeps reusing the same instance.
 */
package com.cynenix.kvv.injection

import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.publictransport.PublicTransportSdk

import dagger.internal.DoubleCheck

import javax.inject.Provider

class `PublictransportConfigModule_Companion_ProvidePtConfig$kvv_2_19_0B310641_releaseFactory`(
  @JvmField val stopInteractorProvider: Provider<GeofireInteractor>,
  @JvmField val parkAndRiderInteractorProvider: Provider<GeofireInteractor>,
  @JvmField val publicTransportSdkProvider: Provider<PublicTransportSdk>
) : Provider<Any> {

  override fun get(): Any {
    val stopInteractor = stopInteractorProvider.get()
    val parkAndRideInteractor = parkAndRiderInteractorProvider.get()
    val publicTransportSdk = DoubleCheck.lazy(publicTransportSdkProvider)
    // The configuration takes the park-and-ride interactor before the stop interactor, which is
    // the reverse of the order they are read above; swapping them would mix up the two lookups.
    return KvvPublictransportConfiguration(publicTransportSdk, parkAndRideInteractor,
      stopInteractor)
  }
}
