/*
 * Retrofit interface with one GET call that fetches the rider service information.
 */
package com.cynenix.ondemand.rider.service.information

import retrofit2.Call
import retrofit2.http.GET

interface InformationRest {
    @GET("/whitelabel/on-demand/rider/v2/service-information")
    fun getServiceInformation(): Call<ServiceInformation>

    companion object
}
