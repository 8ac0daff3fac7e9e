/*
 * Retrofit sends a GET to walk/v1/route with origin and destination as query strings, emitting one
 * WalkResponse or an error.
 */
package com.cynenix.walk.network

import com.cynenix.walk.models.WalkResponse
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

interface WalkService {

  @GET("walk/v1/route")
  fun getTrips(
    @Query("origin") origin: String,
    @Query("destination") destination: String
  ): Single<WalkResponse>
}
