/*
 * Builds the BookCache binding as a RoomBookCache over the application, with an
 * ActiveBookingEncoder made from the bookables map and the Moshi instance. Each get() call reads
 * all three providers and constructs a new cache, so any sharing of one instance has to come from
 * the scope of whatever wraps this factory.
 */
package com.cynenix.msp.injection

import android.app.Application
import com.google.firebase.database.Transaction
import com.cynenix.msp.book.Bookable
import com.cynenix.msp.book.cache.ActiveBookingEncoder
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.msp.book.cache.RoomBookCache
import com.squareup.moshi.Moshi
import javax.inject.Provider

class InternalBookModule_ProvideBookCacheFactory(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val sdksProvider: Provider<Map<String, @JvmSuppressWildcards Bookable>>,
  @JvmField val moshiProvider: Provider<Moshi>
) : Provider<BookCache> {
  override fun get(): BookCache {
    val application: Application = applicationProvider.get()
    val sdks: Map<String, Bookable> = sdksProvider.get()
    val moshi: Moshi = moshiProvider.get()
    val cache = RoomBookCache(application, ActiveBookingEncoder(sdks, moshi))
    Transaction.checkNotNull1(cache, "Cannot return null from a non-@Nullable @Provides method")
    return cache
  }
}
