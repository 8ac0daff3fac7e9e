/*
 * Assembles the CynenixBookSdk. It reads the bookables map and turns each bookable's booking type
 * into two SSE event registrations. It then builds a BookService through the RetroauthAndroid
 * builder, using the injected authenticator, Moshi and a client with the SSE read timeout. The
 * service is handed to the SDK together with the same bookables and the injected BookCache. Each
 * get() call builds a fresh service and SDK.
 */
package com.cynenix.msp.injection

import android.app.Application
import com.dallavan.retroauth.RetroauthAndroid
import com.google.firebase.database.Transaction
import com.cynenix.msp.book.BookService
import com.cynenix.msp.book.Bookable
import com.cynenix.msp.book.CynenixBookSdk
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.msp.book.model.ActiveBookError
import com.cynenix.msp.book.model.ActiveBookType
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.environment.Environment
import com.cynenix.network.sse.RxSSECalladapterFactory
import com.cynenix.network.sse.SSEEventType
import com.squareup.moshi.Moshi
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

class InternalBookModule_ProvideBookSdkFactory(
  @JvmField val applicationProvider: Provider<Application>,
  @JvmField val clientProvider: Provider<OkHttpClient>,
  @JvmField val environmentProvider: Provider<Environment>,
  @JvmField val authenticatorProvider: Provider<CynenixAccountAuthenticator>,
  @JvmField val cacheProvider: Provider<BookCache>,
  @JvmField val bookablesProvider: Provider<Map<String, @JvmSuppressWildcards Bookable>>,
  @JvmField val moshiProvider: Provider<Moshi>
) : Provider<CynenixBookSdk> {
  override fun get(): CynenixBookSdk {
    val application: Application = applicationProvider.get()
    val client: OkHttpClient = clientProvider.get()
    val environment: Environment = environmentProvider.get()
    val authenticator: CynenixAccountAuthenticator = authenticatorProvider.get()
    val cache: BookCache = cacheProvider.get()
    val bookables: Map<String, Bookable> = bookablesProvider.get()
    val moshi: Moshi = moshiProvider.get()

    // Each booking type delivers its bookings and its errors as separate SSE events.
    val events = HashMap<SSEEventType, Class<*>>()
    // An empty bookables map leaves the events map empty. If two bookables share a booking type
    // name, the later one in iteration order overwrites the earlier keys. With two distinct types
    // the map holds four entries.
    for (bookable in bookables.values) {
      val bookingType: ActiveBookType = bookable.bookingType
      events[SSEEventType.create(bookingType.name, "bookings")] = bookingType.listType
      events[SSEEventType.create(bookingType.name, "errors")] = ActiveBookError::class.java
    }

    val builder = RetroauthAndroid.createBuilder(application, authenticator)
    // This is registered before RxJava2CallAdapterFactory because Retrofit asks call adapter
    // factories in registration order, so the SSE adapter gets the first chance at each
    // BookService method.
    builder.addCallAdapterFactory(RxSSECalladapterFactory(events))
    builder.addConverterFactory(MoshiConverterFactory.create(moshi))
    builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
    // newBuilder keeps the injected client's other settings. SSE_READ_TIMEOUT is 30 seconds
    // converted to 30000, which is read back here as milliseconds.
    builder.client(client.newBuilder()
        .readTimeout(InternalBookModule.SSE_READ_TIMEOUT, TimeUnit.MILLISECONDS)
        .build())
    builder.baseUrl(environment.endpoint)
    val bookService = builder.build().create(BookService::class.java)
    val sdk = CynenixBookSdk(bookService, bookables, cache)
    Transaction.checkNotNull1(sdk, "Cannot return null from a non-@Nullable @Provides method")
    return sdk
  }
}
