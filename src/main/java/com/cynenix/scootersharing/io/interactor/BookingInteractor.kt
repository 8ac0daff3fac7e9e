/*
 * Booking operations expressed in app models (Place, DetailVehicleModel) rather than raw
 * coordinates and request bodies. They mirror the service's four calls and keep its Retrofit
 * Response results.
 */
package com.cynenix.scootersharing.io.interactor

import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.response.MspTripResponse
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.io.model.response.PrerequisiteResponse
import com.cynenix.search.model.Place
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response

interface BookingInteractor {
    fun trips(
            providerId: String,
            origin: Place,
            destination: Place
    ): Single<Response<MspTripResponse>>

    /**
     * The implementation builds the request body from the vehicle model and passes
     * paymentProfileId through unchanged.
     */
    fun startRental(
            providerId: String,
            detailVehicleModel: DetailVehicleModel,
            paymentProfileId: String
    ): Observable<Response<BookingResponse>>

    fun finishRental(
            providerId: String,
            rentalId: String
    ): Observable<Response<BookingResponse>>

    /**
     * A null vehicleId is allowed; the shown implementation then omits the vehicle query
     * parameter.
     */
    fun termsAndConditions(
            providerId: String,
            vehicleId: String?
    ): Observable<Response<PrerequisiteResponse>>
}
