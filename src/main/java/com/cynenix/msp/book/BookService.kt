package com.cynenix.msp.book

import com.dallavan.retroauth.Authenticated
import com.cynenix.msp.book.historical.HistoricalBookingResponse
import com.cynenix.network.sse.SSEEvent
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * Both calls are authenticated. providers is a single comma separated string, e.g. "a,b". Current
 * bookings come back as server-sent events.
 */
interface BookService {
    /**
     * @param providers Comma separated list of module ids
     */
    @Authenticated
    @GET(value = "bookings/v1/current")
    fun getBookings(
        @Query("providers") providers: String
    ): Observable<SSEEvent>

    /**
     * @param providers Comma separated list of module ids
     */
    @Authenticated
    @GET(value = "bookings/v1/historical")
    fun getHistoricalBookings(
        @Query("providers") providers: String
    ): Single<HistoricalBookingResponse>
}
