/*
 * Provider that fetches the AgencyCache on each get and returns provideApplicationCacheSet's
 * one-element set as Any, throwing NullPointerException if that result is null.
 */
package com.cynenix.publictransport.injection

import com.cynenix.publictransport.cache.AgencyCache
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideApplicationCacheSet$publictransport_releaseFactory`(
    val agencyCacheProvider: Provider<AgencyCache>
) : Provider<Any> {
  override fun get(): Any {
    val instance =
      agencyCacheProvider.get()
    return Preconditions.checkNotNull(PublicTransportModule.provideApplicationCacheSet(instance),
      "Cannot return null from a non-@Nullable @Provides method")
  }
}
