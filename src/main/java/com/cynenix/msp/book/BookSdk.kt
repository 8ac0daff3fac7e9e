/*
 * Streams current bookings and fetches past ones as a single list, each item a booking or an
 * error.
 */
package com.cynenix.msp.book

import com.cynenix.msp.book.model.BookItemOrError
import io.reactivex.Observable
import io.reactivex.Single

interface BookSdk {
    fun getBookings(): Observable<BookItemOrError>

    fun getHistoricalBookings(): Single<List<BookItemOrError>>
}
