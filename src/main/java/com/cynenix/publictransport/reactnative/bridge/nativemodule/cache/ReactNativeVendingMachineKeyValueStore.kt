/*
 * Implements that store over a KeyValueStore and prefixes every per-key call with one fixed
 * string, so its entries sit in a separate namespace of the backing store.
 */
package com.cynenix.publictransport.reactnative.bridge.nativemodule.cache

import com.cynenix.keyvaluestore.KeyValueStore

import io.reactivex.Completable
import io.reactivex.Maybe

public class ReactNativeVendingMachineKeyValueStore(
  @JvmField public val keyValueStore: KeyValueStore
) : PublicTransportReactNativeKeyValueStore {

  /**
   * There is no separator, so key "token" becomes "ReactNativeVendingMachineKeyValueStoretoken";
   * get and put must build the same string.
   */
  override fun clear(key: String): Completable = keyValueStore.clear("${KEY_VALUE_STORAGE_CLASS_KEY}${key}")

  /**
   * Unlike the keyed methods, this adds no prefix, so it removes whatever the backing store's own
   * clear() removes.
   */
  override fun clear(): Completable = keyValueStore.clear()

  override fun get(key: String): Maybe<String> = keyValueStore.getString("${KEY_VALUE_STORAGE_CLASS_KEY}${key}")

  override fun put(key: String, value: String): Completable =
    keyValueStore.put("${KEY_VALUE_STORAGE_CLASS_KEY}${key}", value)

  public companion object {
    // Prefix for all keys written by this store
    private const val KEY_VALUE_STORAGE_CLASS_KEY: String = "ReactNativeVendingMachineKeyValueStore"
  }
}
