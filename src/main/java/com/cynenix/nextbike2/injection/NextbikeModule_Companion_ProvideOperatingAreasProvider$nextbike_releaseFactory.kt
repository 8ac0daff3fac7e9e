/*
 * Builds the operating areas provider through NextbikeModule on each get call, passing the
 * Application directly and the areas database reference wrapped so it is resolved only on first
 * use.
 */
package com.cynenix.nextbike2.injection

import android.app.Application
import com.google.firebase.database.DatabaseReference
import dagger.internal.DoubleCheck
import javax.inject.Provider

internal class `NextbikeModule_Companion_ProvideOperatingAreasProvider$nextbike_releaseFactory`(
    private val applicationProvider: Provider<Application>,
    private val areasFirebaseReferenceProvider: Provider<DatabaseReference>
) : Provider<Any> {
    override fun get(): Any {
        return NextbikeModule.provideOperatingAreasProvider(
            applicationProvider.get(),
            DoubleCheck.lazy(areasFirebaseReferenceProvider)
        )
    }
}
