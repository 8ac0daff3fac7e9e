/*
 * Creates an AppRating on each get(), using the key-value store resolved from its provider and a
 * one-entry map that pairs "booking_success" with 10.
 */
package com.cynenix.kvv.injection

import com.cynenix.apprating.AppRating
import com.cynenix.keyvaluestore.KeyValueStore

import java.util.Collections

import javax.inject.Provider

class FlavorModule_ProvideAppRatingFactory(
  @JvmField val kvsProvider: Provider<KeyValueStore>
) : Provider<Any> {

  override fun get(): AppRating {
    val kvs = kvsProvider.get()
    return AppRating(Collections.singletonMap("booking_success", 10), kvs)
  }
}
