/*
 * Caches active bookings in a Room database named booking_cache, storing each as an encoded string
 * under the key provider###bookingId. cache and remove build the same key, so a row is replaced or
 * deleted only when provider and booking id both match. cachedItems reads every row per
 * subscription and decodes each with the provider it was saved under.
 */
package com.cynenix.msp.book.cache

import android.app.Application
import androidx.core.util.Pair
import androidx.room.Room
import com.cynenix.msp.book.active.ActiveBooking
import io.reactivex.Completable
import io.reactivex.Observable

internal class RoomBookCache @JvmOverloads constructor(
    application: Application,
    private val encoder: BookingEncoder,
    database: BookingDatabase = Room.databaseBuilder(application, BookingDatabase::class.java, "booking_cache").build()
) : BookCache {
    private val bookingDao = database.bookingDao()

    override val cachedItems: Observable<Pair<String, ActiveBooking>>

    override fun cache(provider: String, booking: ActiveBooking): Completable {
        return Completable.fromAction {
            // The insert runs inside fromAction, so nothing is written until the Completable is
            // subscribed; for example, provider x and booking id 7 give the key x###7.
            bookingDao.insert(BookingEntry(
                id = String.format("%s###%s", provider, booking.id()),
                provider = provider,
                booking = encoder.encode(booking)
            ))
        }
    }

    override fun clear(): Completable {
        return bookingDao.clear()
    }

    override fun remove(providerId: String, booking: ActiveBooking): Completable {
        // This key must match the format used in cache, or the delete matches no row.
        val idToRemove = String.format("%s###%s", providerId, booking.id())
        return bookingDao.delete(idToRemove)
    }

    init {
        cachedItems = bookingDao.getAll()
                .flatMapObservable { items ->
                    Observable.fromIterable(items)
                }
                .map { bookingEntry ->
                    Pair(
                        bookingEntry.provider,
                    encoder.decode(bookingEntry.booking, bookingEntry.provider)
                    )
                }
    }

    companion object
}
