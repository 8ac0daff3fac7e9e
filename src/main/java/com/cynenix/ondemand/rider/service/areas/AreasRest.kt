package com.cynenix.ondemand.rider.service.areas

import retrofit2.Call
import retrofit2.http.GET

/**
 * Retrofit interface; the returned Call runs only when executed or enqueued.
 */
interface AreasRest {
    /**
     * Fetches the operating areas from the server.
     */
    @GET("/whitelabel/on-demand/rider/v1/areas")
    fun getOperationAreas(): Call<OperatingAreas>

    companion object
}
