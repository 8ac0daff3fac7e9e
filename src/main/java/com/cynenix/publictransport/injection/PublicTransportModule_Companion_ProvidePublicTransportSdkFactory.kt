/*
 * Assembles the public transport SDK object from six injected dependencies: book cache, service,
 * network plan cache, key-value store, ticket booking API and pay SDK. Each get call pulls every
 * dependency from its provider in field order and builds a new instance.
 */
package com.cynenix.publictransport.injection

import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.msp.book.cache.BookCache
import com.cynenix.pay.PaySdk
import com.cynenix.publictransport.CynenixPublicTransportSdk
import com.cynenix.publictransport.PublicTransportService
import com.cynenix.publictransport.booking.api.v2.TicketBookingApi
import com.cynenix.publictransport.screens.networkplan.cache.NetworkPlanCache
import dagger.internal.Preconditions
import javax.inject.Provider

class `PublicTransportModule_Companion_ProvidePublicTransportSdk$publictransport_releaseFactory`(
  @JvmField val bookCacheProvider: Provider<BookCache>,
  @JvmField val serviceProvider: Provider<PublicTransportService>,
  @JvmField val networkPlanCacheProvider: Provider<NetworkPlanCache>,
  @JvmField val kvsProvider: Provider<KeyValueStore>,
  @JvmField val apiProvider: Provider<TicketBookingApi>,
  @JvmField val paySdkProvider: Provider<PaySdk>
) : Provider<Any> {
  override fun get(): Any {
    val bookCache: BookCache = bookCacheProvider.get()
    val service: PublicTransportService = serviceProvider.get()
    val networkPlanCache: NetworkPlanCache = networkPlanCacheProvider.get()
    val kvs: KeyValueStore = kvsProvider.get()
    val api: TicketBookingApi = apiProvider.get()
    val paySdk: PaySdk = paySdkProvider.get()
    // Constructor order differs from fetch order: the API comes third, the key-value store fourth
    // and the network plan cache fifth. When editing this call, follow the constructor's
    // parameters rather than the field order.
    val sdk = CynenixPublicTransportSdk(bookCache, service, api, kvs, networkPlanCache, paySdk)
    Preconditions.checkNotNull(sdk, "Cannot return null from a non-@Nullable @Provides method")
    return sdk
  }
}
