/*
 * Contract for fetching station or vehicle details by provider id, each delivered as a stream of
 * PointsDetailResponse states.
 */
package com.cynenix.msp.points.interactor

import com.cynenix.msp.points.PointsDetailResponse

import io.reactivex.Observable

interface PointsDetailInteractor {
    fun getStationDetails(
            providerId: String,
            stationId: String
    ): Observable<PointsDetailResponse>

    fun getVehicleDetails(
            providerId: String,
            vehicleId: String
    ): Observable<PointsDetailResponse>
}
