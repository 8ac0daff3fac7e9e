/*
 * Declares a reactive string key-value store whose writes and per-key clears return Completable,
 * whose reads return Maybe, and whose whole-store clearing comes from Clearable.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule.cache

import com.cynenix.clearable.Clearable

import io.reactivex.Completable
import io.reactivex.Maybe

public interface PublicTransportReactNativeKeyValueStore : Clearable {

  public fun clear(key: String): Completable

  public fun get(key: String): Maybe<String>

  public fun put(key: String, value: String): Completable
}
