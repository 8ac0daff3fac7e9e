/*
 * Hands a lazily resolved DatabaseReference and a PointConfiguration to
 * TierModule.provideVehiclesInteractor and returns its result.
 */
package com.cynenix.tier.injection

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.model.PointConfiguration

import dagger.internal.DoubleCheck

import javax.inject.Provider

class `TierModule_Companion_ProvideVehiclesInteractor$tier_releaseFactory` constructor(
  @JvmField val databaseReferenceProvider: Provider<DatabaseReference>,
  @JvmField val pointConfigurationProvider: Provider<PointConfiguration>
) : Provider<Any> {
  override fun get(): Any {
    // Only the reference is wrapped in DoubleCheck.lazy, so its provider runs at most once and
    // only on first access, while the PointConfiguration is resolved immediately.
    val databaseReference = DoubleCheck.lazy(databaseReferenceProvider)
    val pointConfiguration = pointConfigurationProvider.get()
    // The module builds an RxGeofireWrapperInteractor with its own vehicle mapper.
    return TierModule.provideVehiclesInteractor(databaseReference, pointConfiguration)
  }
}
