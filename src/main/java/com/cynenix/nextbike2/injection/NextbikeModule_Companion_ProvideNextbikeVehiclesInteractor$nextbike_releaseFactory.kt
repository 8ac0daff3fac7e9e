/*
 * Builds the Nextbike vehicles interactor through NextbikeModule on each get call, with a database
 * reference resolved only on first use and the point configuration fetched at once.
 */
package com.cynenix.nextbike2.injection

import com.google.firebase.database.DatabaseReference
import com.cynenix.firebase.msp.model.PointConfiguration
import dagger.internal.DoubleCheck
import javax.inject.Provider

internal class `NextbikeModule_Companion_ProvideNextbikeVehiclesInteractor$nextbike_releaseFactory`(
    private val databaseReferenceProvider: Provider<DatabaseReference>,
    private val pointConfigurationProvider: Provider<PointConfiguration>
) : Provider<Any> {
    override fun get(): Any {
        // DoubleCheck.lazy defers the reference until first use and then reuses it.
        return NextbikeModule.provideNextbikeVehiclesInteractor(
            DoubleCheck.lazy(databaseReferenceProvider),
            pointConfigurationProvider.get()
        )
    }
}
