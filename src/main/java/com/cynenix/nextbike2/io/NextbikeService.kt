/*
 * Declares the Retrofit endpoints for Nextbike prerequisites, bookings, rentals, trips and nearby
 * stations, each returning a Single of the raw Retrofit Response so callers can read status codes
 * as well as bodies.
 */
package com.cynenix.nextbike2.io

import com.dallavan.retroauth.Authenticated
import com.cynenix.nextbike2.io.model.request.FinishRentalRequest
import com.cynenix.nextbike2.io.model.request.RentalRequest
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.io.model.response.NextbikePrerequisiteResponse
import com.cynenix.nextbike2.io.model.response.StationsNearbyResponse
import com.cynenix.response.MspTripResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface NextbikeService {

    /**
     * Each call marked Authenticated goes through the retroauth authenticated handling; trips is
     * the one endpoint here without that mark.
     */
    @Authenticated
    @GET("msp-nextbike/public/v1/prerequisites")
    fun termsAndConditions(@Query("vehicle") vehicleId: String?): Single<Response<NextbikePrerequisiteResponse>>

    @Authenticated
    @GET("msp-nextbike/public/v1/bookings/active")
    fun activeBooking(): Single<Response<BookingResponse>>

    @Authenticated
    @POST("msp-nextbike/public/v1/rentals")
    fun startRental(@Body rentalRequest: RentalRequest): Single<Response<BookingResponse>>

    @Authenticated
    @PUT("msp-nextbike/public/v1/rentals/{bookingId}/unlock")
    fun unlock(@Path("bookingId") bookingId: String?): Single<Response<Void>>

    /**
     * The path segment is named vehicleId while the Kotlin parameter is bookingId; whatever value
     * is passed fills that segment.
     */
    @Authenticated
    @POST("msp-nextbike/public/v1/rentals/{vehicleId}/finish")
    fun finishRental(
        @Path("vehicleId") bookingId: String,
        @Body finishRentalRequest: FinishRentalRequest
    ): Single<Response<BookingResponse>>

    @GET("msp-nextbike/public/v1/trips")
    fun trips(
        @Query("originLatitude") originLatitude: Double,
        @Query("originLongitude") originLongitude: Double,
        @Query("destinationLatitude") destinationLatitude: Double,
        @Query("destinationLongitude") destinationLongitude: Double
    ): Single<Response<MspTripResponse>>

    /**
     * Unlike the others this uses the self-integration v3 path; a null search is left out of the
     * query string by Retrofit.
     */
    @Authenticated
    @GET("msp-self-integration/public/v3/integrations/nextbike/stations/near-by")
    fun stationsNearby(
        @Query("latitude") latitude: Double,
        @Query("longitude") longitude: Double,
        @Query("search") search: String? = null
    ): Single<Response<StationsNearbyResponse>>
}
