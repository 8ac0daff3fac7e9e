/*
 * Supplies the operation areas database reference by passing the FirebaseDatabase from its
 * provider to NextbikeModule on every get call.
 */
package com.cynenix.nextbike2.injection

import com.google.firebase.database.FirebaseDatabase
import javax.inject.Provider

internal class `NextbikeModule_Companion_ProvideOperationAreasReference$nextbike_releaseFactory`(private val firebaseDatabaseProvider: Provider<FirebaseDatabase>) : Provider<Any> {
    override fun get(): Any {
        return NextbikeModule.provideOperationAreasReference(firebaseDatabaseProvider.get())
    }
}
