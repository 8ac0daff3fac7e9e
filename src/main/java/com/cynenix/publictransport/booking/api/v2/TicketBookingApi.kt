/*
 * Retrofit calls for ticket bookings that obtain a booking token, create a booking from a
 * TicketRequest and fetch a booking by its token. Each method carries retroauth's @Authenticated,
 * so every request goes through account authentication.
 */
package com.cynenix.publictransport.booking.api.v2

import com.dallavan.retroauth.Authenticated
import com.cynenix.publictransport.booking.api.v2.model.TicketBooking
import com.cynenix.publictransport.booking.api.v2.model.TicketRequest
import com.cynenix.publictransport.booking.api.v2.parser.BookingTokenResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface TicketBookingApi {
    /**
     * The path value is the booking token, and the call returns the same TicketBooking type that
     * createBooking does.
     */
    @Authenticated
    @GET("tickets/v2/ticket-bookings/{bookingToken}")
    fun getBooking(@Path("bookingToken") token: String): Single<TicketBooking>

    @Authenticated
    @POST("tickets/v2/ticket-bookings")
    fun createBooking(@Body ticketRequest: TicketRequest): Single<TicketBooking>

    @Authenticated
    @GET("tickets/v2/booking-token")
    fun obtainToken(): Single<BookingTokenResponse>
}
