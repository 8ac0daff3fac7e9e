/*
 * Retrofit endpoint that fetches location details for one location; wrapping the result in
 * Response lets the caller check the HTTP status.
 */
package com.cynenix.ondemand.rider.service.places

import com.cynenix.ondemand.rider.service.trips.Location
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface PlacesRest {
    @GET("/whitelabel/on-demand/rider/v2/location-details")
    fun getLocationDetails(@Query("location") location: Location): Single<Response<LocationDetails>>

    companion object
}
