/*
 * Turns the Retrofit service into state streams. Each call runs the request on the injected IO
 * scheduler and maps the HTTP response to a PointsDetailResponse. Any upstream error becomes
 * Error, and startWith emits Loading before the network result.
 */
package com.cynenix.msp.points.interactor

import com.cynenix.msp.points.PointsDetailResponse

import io.reactivex.Observable
import io.reactivex.Scheduler

import java.net.HttpURLConnection

class RealPointsDetailInteractor(
        private val ioScheduler: Scheduler,
        private val service: PointsDetailService
) : PointsDetailInteractor {

    override fun getStationDetails(providerId: String, stationId: String): Observable<PointsDetailResponse> =
            service.getStationDetails(providerId, stationId)
                    .subscribeOn(ioScheduler)
                    .map {
                        when {
                            // The 404 test runs before body() is read. Any other status takes the
                            // success branch, and a null body there throws inside map, which
                            // onErrorReturn then turns into Error.
                            it.code() == HttpURLConnection.HTTP_NOT_FOUND -> PointsDetailResponse.ErrorNotFound
                            else -> PointsDetailResponse.SuccessStation(it.body()!!)
                        }
                    }
                    .onErrorReturn { PointsDetailResponse.Error(it) }
                    .startWith(PointsDetailResponse.Loading)

    override fun getVehicleDetails(providerId: String, vehicleId: String): Observable<PointsDetailResponse> =
            service.getVehicleDetails(providerId, vehicleId)
                    .subscribeOn(ioScheduler)
                    .map {
                        when {
                            // This check must come before the availability test, since a 404 has
                            // no body to read. A 200 whose vehicle has available set to false also
                            // yields ErrorNotFound.
                            it.code() == HttpURLConnection.HTTP_NOT_FOUND -> PointsDetailResponse.ErrorNotFound
                            // unavailable vehicles are reported as not found
                            !it.body()!!.available -> PointsDetailResponse.ErrorNotFound
                            else -> PointsDetailResponse.SuccessVehicle(it.body()!!)
                        }
                    }
                    .onErrorReturn { PointsDetailResponse.Error(it) }
                    .startWith(PointsDetailResponse.Loading)
}
