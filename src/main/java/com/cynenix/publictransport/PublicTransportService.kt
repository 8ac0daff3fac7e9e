/*
 * Declares the Retrofit endpoints for transit trips, stops, nearest items, journeys and transit
 * agencies. Each endpoint returns an RxJava Single that emits the parsed response. Paths are
 * relative, so the base URL comes from the Retrofit instance that builds this interface. Every
 * argument becomes a query or path value, and Retrofit leaves a null query value out of the URL.
 */
package com.cynenix.publictransport

import com.cynenix.publictransport.models.agency.AgenciesResponse
import com.cynenix.publictransport.models.agency.Agency
import com.cynenix.publictransport.screens.departuredetails.DepartureDetails
import com.cynenix.publictransport.screens.networkplan.model.NetworkPlanResponse
import com.cynenix.publictransport.screens.stationmonitor.StopDetails
import com.cynenix.publictransport.screens.trip.TransitTripsResponse
import com.cynenix.publictransport.vendingmachine.model.StopResponse
import io.reactivex.Single
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface PublicTransportService {
    /**
     * All eight arguments are non-null strings, so every parameter is always sent; whenString goes
     * out under the query name "when", a Kotlin keyword.
     */
    @GET("transit/v2/trips")
    fun getTrips(
        @Query("providers") providers: String,
        @Query("origin") origin: String,
        @Query("destination") destination: String,
        @Query("departureTime") departureTime: String,
        @Query("arrivalTime") arrivalTime: String,
        @Query("originName") originName: String,
        @Query("destinationName") destinationName: String,
        @Query("when") whenString: String
    ): Single<TransitTripsResponse>

    /**
     * The result is wrapped in StopResponse; passing null for query or location drops that
     * parameter instead of sending it empty.
     */
    @GET("transit/v1/vm/stops")
    fun getStops(
        @Query("provider") providerId: String,
        @Query("q") query: String?,
        @Query("location") location: String?,
        @Query("agency") agency: String
    ): Single<StopResponse>

    /**
     * The places come back inside NearestResponse.items, and limit is sent as a number.
     */
    @GET("transit/v1/vm/nearests")
    fun getNearests(
        @Query("provider") providerId: String,
        @Query("location") location: String?,
        @Query("limit") limit: Int,
        @Query("agency") agency: String
    ): Single<NearestResponse>

    /**
     * journeyId is placed in the URL path and URL-encoded by Retrofit, while provider and stopId
     * travel as query values.
     */
    @GET("transit/v3/journeys/{journeyId}")
    fun getJourneys(
        @Path("journeyId") journeyId: String,
        @Query("provider") providerId: String,
        @Query("stopId") stopId: String
    ): Single<DepartureDetails>

    @GET("transit/v3/stops/{id}")
    fun getStopDetails(
        @Path("id") id: String?,
        @Query("provider") provider: String,
        @Query("location") location: String?
    ): Single<StopDetails>

    /**
     * Returns the same StopDetails type as getStopDetails but takes no stop id, only a provider
     * and a location.
     */
    @GET("transit/v3/stops/nearest")
    fun getNearestStopDetails(
        @Query("provider") provider: String,
        @Query("location") location: String?
    ): Single<StopDetails>

    /**
     * Keeps the raw Response<ResponseBody>, so callers see the status and headers and read the
     * unparsed body themselves.
     */
    @GET("transit-agencies/v1/agencies/{agencyId}/vending-machine")
    fun getVendingMachineJS(@Path("agencyId") agencyId: String): Single<Response<ResponseBody>>

    /**
     * The list arrives wrapped in AgenciesResponse, unlike getAgencyById, which yields a bare
     * Agency.
     */
    @GET("transit-agencies/v1/agencies")
    fun getAgencies(): Single<AgenciesResponse>

    @GET("transit-agencies/v1/agencies/{id}")
    fun getAgencyById(@Path("id") agencyId: String): Single<Agency>

    @GET("transit-agencies/v1/agencies/{agencyId}/plans")
    fun getNetworkPlans(@Path("agencyId") agencyId: String): Single<NetworkPlanResponse>
}
