/*
 * Supplies the stations database reference by passing the FirebaseDatabase from its provider to
 * NextbikeModule on every get call.
 */
package com.cynenix.nextbike2.injection

import com.google.firebase.database.FirebaseDatabase
import javax.inject.Provider

internal class `NextbikeModule_Companion_ProvideStationsReference$nextbike_releaseFactory`(private val firebaseDatabaseProvider: Provider<FirebaseDatabase>) : Provider<Any> {
    override fun get(): Any {
        return NextbikeModule.provideStationsReference(firebaseDatabaseProvider.get())
    }
}
