/*
 * Builds a TransitDrawableDelegate from the Application that the injected provider supplies. Each
 * get call creates a new delegate and returns it as Any after Dagger's non-null check.
 */
package com.cynenix.publictransport.injection

import android.app.Application
import com.cynenix.publictransport.map.TransitDrawableDelegate
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideIconDelegate$publictransport_releaseFactory`(
  @JvmField val applicationProvider: Provider<Application>
) : Provider<Any> {
  override fun get(): Any {
    val application: Application = applicationProvider.get()
    val delegate = TransitDrawableDelegate(application)
    Preconditions.checkNotNull(delegate, "Cannot return null from a non-@Nullable @Provides method")
    return delegate
  }
}
