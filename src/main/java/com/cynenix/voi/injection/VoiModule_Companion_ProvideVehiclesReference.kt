/*
 * Supplies the vehicles DatabaseReference by taking a FirebaseDatabase from its provider and
 * passing it to VoiModule.provideVehiclesReference.
 */
package com.cynenix.voi.injection

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

import dagger.internal.Preconditions

import javax.inject.Provider

class `VoiModule_Companion_ProvideVehiclesReference$voi_releaseFactory`(
    @JvmField val firebaseDatabaseProvider: Provider<FirebaseDatabase>
) : Provider<DatabaseReference> {
    /**
     * Each get() fetches the database and calls the module anew, and a null reference throws with
     * the given message.
     */
    override fun get(): DatabaseReference = Preconditions.checkNotNull(
        VoiModule.provideVehiclesReference(firebaseDatabaseProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method"
    )
}
