/*
 * Builds the Moshi instance for booking code by registering every adapter that each bookable
 * supplies, followed by KotlinJsonAdapterFactory. Each get() call builds a new instance.
 */
package com.cynenix.msp.injection

import com.google.firebase.database.Transaction
import com.cynenix.msp.book.Bookable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import javax.inject.Provider

class InternalBookModule_ProvideMoshiFactory(
    @JvmField val bookablesProvider: Provider<Map<String, @JvmSuppressWildcards Bookable>>
) : Provider<Moshi> {
  override fun get(): Moshi {
    val bookables: Map<String, Bookable> = bookablesProvider.get()
    val builder = Moshi.Builder()
    for (bookable in bookables.values) {
      for (adapter in bookable.moshiAdapters()) {
        // Factories and plain adapter objects are registered through different overloads.
        if (adapter is JsonAdapter.Factory) {
          builder.add(adapter)
        } else {
          builder.add(adapter)
        }
      }
    }
    // This is added last because Moshi consults registered adapters in order, so bookable-supplied
    // adapters win over the reflective Kotlin fallback for the types they handle.
    builder.add(KotlinJsonAdapterFactory())
    val moshi = builder.build()
    Transaction.checkNotNull1(moshi, "Cannot return null from a non-@Nullable @Provides method")
    return moshi
  }
}
