/*
 * Builds the vehicles RxGeofireWrapperInteractor from a DatabaseReference provider and a
 * PointConfiguration provider, handing both to VoiModule.provideVehiclesInteractor.
 */
package com.cynenix.voi.injection

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import com.cynenix.firebase.msp.model.PointConfiguration

import dagger.internal.DoubleCheck
import dagger.internal.Preconditions

import javax.inject.Provider

class `VoiModule_Companion_ProvideVehiclesInteractor$voi_releaseFactory`(
    @JvmField val databaseReferenceProvider: Provider<DatabaseReference>,
    @JvmField val pointConfigurationProvider: Provider<PointConfiguration>
) : Provider<RxGeofireWrapperInteractor<*>> {
    override fun get(): RxGeofireWrapperInteractor<*> {
        // The reference provider is wrapped in DoubleCheck.lazy, so the reference is resolved only
        // when the interactor first asks for it and is then reused. The configuration is fetched
        // eagerly on each get(), and a null interactor throws.
        return Preconditions.checkNotNull(
            VoiModule.provideVehiclesInteractor(DoubleCheck.lazy(databaseReferenceProvider),
                pointConfigurationProvider.get()),
            "Cannot return null from a non-@Nullable @Provides method"
        )
    }
}
