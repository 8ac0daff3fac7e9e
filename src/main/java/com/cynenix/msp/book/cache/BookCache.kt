package com.cynenix.msp.book.cache

import androidx.core.util.Pair
import com.cynenix.msp.book.active.ActiveBooking
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Keeps active bookings per provider, so they show while the bookings stream is not there.
 */
interface BookCache {
    /** Every cached booking with its provider id, read anew on each subscription. */
    val cachedItems: Observable<Pair<String, ActiveBooking>>

    fun cache(provider: String, booking: ActiveBooking): Completable

    fun clear(): Completable

    fun remove(providerId: String, booking: ActiveBooking): Completable
}
