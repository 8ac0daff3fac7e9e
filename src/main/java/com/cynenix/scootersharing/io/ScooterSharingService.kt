/*
 * Retrofit endpoints for a scooter-sharing provider, each scoped by the provider identifier
 * substituted into the msp-{providerId} path. Every call returns a Retrofit Response, so non-2xx
 * statuses arrive as values rather than stream errors. Trip search returns a Single; booking and
 * prerequisite calls return Observables.
 */
package com.cynenix.scootersharing.io

import com.dallavan.retroauth.Authenticated
import com.cynenix.response.MspTripResponse
import com.cynenix.scootersharing.io.model.request.RentalRequest
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.io.model.response.PrerequisiteResponse
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ScooterSharingService {

    @GET("msp-{providerId}/public/v1/trips")
    fun trips(
        @Path("providerId") mspIdentifier: String,
        @Query("originLatitude") originLatitude: Double,
        @Query("originLongitude") originLongitude: Double,
        @Query("destinationLatitude") destinationLatitude: Double,
        @Query("destinationLongitude") destinationLongitude: Double
    ): Single<Response<MspTripResponse>>

    /**
     * Marked for retroauth authentication; the body carries vehicle, payment profile and a retry
     * id.
     */
    @Authenticated
    @POST("msp-{providerId}/public/v1/bookings")
    fun startRental(
        @Path("providerId") providerId: String,
        @Body rentalRequest: RentalRequest
    ): Observable<Response<BookingResponse>>

    @Authenticated
    @POST("msp-{providerId}/public/v1/bookings/{id}/finish")
    fun finishRental(
        @Path("providerId") providerId: String,
        @Path("id") bookingId: String
    ): Observable<Response<BookingResponse>>

    /**
     * When vehicleId is null, Retrofit leaves the vehicle query parameter out entirely.
     */
    @Authenticated
    @GET("msp-{providerId}/public/v1/prerequisites")
    fun termsAndConditions(
        @Path("providerId") providerId: String,
        @Query("vehicle") vehicleId: String?
    ): Observable<Response<PrerequisiteResponse>>
}
