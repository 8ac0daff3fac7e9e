/*
 * Adapts app models to ScooterSharingService arguments and wraps every result with
 * handleUnexpectedError using the application. Trips, rental start and rental finish also go
 * through retryUpToThreeTimesOnConnectionProblems. The terms-and-conditions lookup is not retried.
 */
package com.cynenix.scootersharing.io.interactor

import android.app.Application
import com.cynenix.msp.utils.handleUnexpectedError
import com.cynenix.msp.utils.retryUpToThreeTimesOnConnectionProblems
import com.cynenix.msp.points.model.DetailVehicleModel
import com.cynenix.response.MspTripResponse
import com.cynenix.scootersharing.io.ScooterSharingService
import com.cynenix.scootersharing.io.model.request.RentalRequest
import com.cynenix.scootersharing.io.model.response.BookingResponse
import com.cynenix.scootersharing.io.model.response.PrerequisiteResponse
import com.cynenix.search.model.Place
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID
import retrofit2.Response

class ScooterSharingBookingInteractor(
    private val scooterSharingService: ScooterSharingService,
    private val application: Application
) : BookingInteractor {

    /**
     * Only each Place's latitude and longitude are sent, in origin-then-destination order.
     */
    override fun trips(providerId: String, origin: Place, destination: Place): Single<Response<MspTripResponse>> =
            scooterSharingService.trips(
                    providerId,
                    origin.location.latitude,
                    origin.location.longitude,
                    destination.location.latitude,
                    destination.location.longitude
            ).handleUnexpectedError(application)
                    .retryUpToThreeTimesOnConnectionProblems()

    /**
     * The RentalRequest, including its random UUID retryId, is built once when this method is
     * called. Resubscriptions by the retry operator therefore resend that same retryId, while a
     * separate startRental call gets a new one.
     */
    override fun startRental(
            providerId: String,
            detailVehicleModel: DetailVehicleModel,
            paymentProfileId: String
    ): Observable<Response<BookingResponse>> =
            scooterSharingService.startRental(
                    providerId,
                    RentalRequest(
                            UUID.randomUUID().toString(),
                            requireNotNull(detailVehicleModel.id),
                            paymentProfileId
                    )
            ).handleUnexpectedError(application)
                    .retryUpToThreeTimesOnConnectionProblems()

    override fun finishRental(
            providerId: String,
            rentalId: String
    ): Observable<Response<BookingResponse>> =
            scooterSharingService.finishRental(providerId, rentalId).handleUnexpectedError(application)
                    .retryUpToThreeTimesOnConnectionProblems()

    override fun termsAndConditions(
            providerId: String,
            vehicleId: String?
    ): Observable<Response<PrerequisiteResponse>> =
            scooterSharingService.termsAndConditions(providerId, vehicleId).handleUnexpectedError(application)
}
