/*
 * Wraps the injected React Native key-value store in a set that contains only that one store, and
 * returns the set as Any after Dagger's non-null check.
 */
package com.cynenix.publictransport.injection

import com.cynenix.publictransport.reactnative.bridge.nativemodule.cache.PublicTransportReactNativeKeyValueStore
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvideUserCacheSet$publictransport_releaseFactory`(
  @JvmField val publicTransportReactNativeKeyValueStoreProvider: Provider<PublicTransportReactNativeKeyValueStore>
) : Provider<Any> {
  override fun get(): Any {
    val publicTransportReactNativeKeyValueStore: PublicTransportReactNativeKeyValueStore =
    	publicTransportReactNativeKeyValueStoreProvider.get()
    // setOf with a single argument yields an immutable one-element set, so consumers cannot add
    // further stores to it.
    val set = setOf(publicTransportReactNativeKeyValueStore)
    Preconditions.checkNotNull(set, "Cannot return null from a non-@Nullable @Provides method")
    return set
  }
}
