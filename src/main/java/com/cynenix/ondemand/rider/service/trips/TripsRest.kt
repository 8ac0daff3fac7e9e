/*
 * Declares the Retrofit endpoints for rider trips: cancel, book, search, list active, and fetch or
 * update one trip by id. Every call except search is marked @Authenticated and returns a Call that
 * the caller must execute or enqueue.
 */
package com.cynenix.ondemand.rider.service.trips

import com.dallavan.retroauth.Authenticated
import io.reactivex.Single
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TripsRest {

    @Authenticated
    @PUT("on-demand/rider/v3/trips/{id}/cancellation")
    fun cancel(@Path("id") id: String): Call<Void>

    @Authenticated
    @PUT("on-demand/rider/v3/trips/{id}/booking")
    fun book(@Path("id") id: String, @Body req: BookingRequest): Call<Void>

    /**
     * Returns an RxJava Single of the whole Response, so the status and headers are available
     * beside the Trips body.
     */
    @POST("on-demand/rider/v3/trips")
    fun search(@Body req: TripRequest): Single<Response<Trips>>

    @Authenticated
    @GET("on-demand/rider/v3/active-trips")
    fun getActive(): Call<Trips>

    @Authenticated
    @GET("on-demand/rider/v3/trips/{id}")
    fun get(@Path("id") id: String): Call<Trip>

    @Authenticated
    @PUT("on-demand/rider/v3/trips/{id}")
    fun update(@Path("id") id: String, @Body trip: Trip): Call<Trip>

    companion object

}
