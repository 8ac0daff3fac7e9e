/*
 * Retrofit declaration of the station and vehicle detail GET endpoints. Each one wraps the parsed
 * body in a Response, so callers can read the HTTP status code rather than getting a stream error
 * on non-2xx replies.
 */
package com.cynenix.msp.points.interactor

import com.cynenix.msp.points.model.DetailStationModel
import com.cynenix.msp.points.model.DetailVehicleModel

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface PointsDetailService {

    /**
     * providerId fills the integrationId path segment.
     */
    @GET("msp-self-integration/public/v3/integrations/{integrationId}/stations/{id}")
    fun getStationDetails(
            @Path("integrationId") providerId: String,
            @Path("id") stationId: String
    ): Observable<Response<DetailStationModel>>

    @GET("msp-self-integration/public/v3/integrations/{integrationId}/vehicles/{id}")
    fun getVehicleDetails(
            @Path("integrationId") providerId: String,
            @Path("id") vehicleId: String
    ): Observable<Response<DetailVehicleModel>>
}
