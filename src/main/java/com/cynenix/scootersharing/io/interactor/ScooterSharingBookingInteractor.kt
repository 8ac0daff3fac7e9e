package com.cynenix.scootersharing.io.interactor

import android.app.Application
import com.google.firebase.database.Transaction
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
     * Coordinates are taken from each Place's location and sent as four separate query values.
     */
    override fun trips(providerId: String, origin: Place, destination: Place): Single<Response<MspTripResponse>> =
            Transaction.retryUpToThreeTimesOnConnectionProblems(
                    Transaction.handleUnexpectedError(
                            scooterSharingService.trips(
                                    providerId,
                                    origin.location.latitude,
                                    origin.location.longitude,
                                    destination.location.latitude,
                                    destination.location.longitude
                            ),
                            application
                    )
            )

    /**
     * handleUnexpectedError wraps the raw call first, then the retry wraps that, so each retry
     * runs through the same error handling.
     */
    override fun startRental(
            providerId: String,
            detailVehicleModel: DetailVehicleModel,
            paymentProfileId: String
    ): Observable<Response<BookingResponse>> =
            Transaction.retryUpToThreeTimesOnConnectionProblems(
                    Transaction.handleUnexpectedError(
                            scooterSharingService.startRental(
                                    providerId,
                                    RentalRequest(
                                            UUID.randomUUID().toString(),
                                            requireNotNull(detailVehicleModel.id),
                                            paymentProfileId
                                    )
                            ),
                            application
                    )
            )

    override fun finishRental(
            providerId: String,
            rentalId: String
    ): Observable<Response<BookingResponse>> =
            Transaction.retryUpToThreeTimesOnConnectionProblems(
                    Transaction.handleUnexpectedError(scooterSharingService.finishRental(providerId, rentalId), application)
            )

    /**
     * Unlike the other calls, this one is not wrapped in the retry, so a failure is reported after
     * one attempt.
     */
    override fun termsAndConditions(
            providerId: String,
            vehicleId: String?
    ): Observable<Response<PrerequisiteResponse>> =
            Transaction.handleUnexpectedError(
                    scooterSharingService.termsAndConditions(providerId, vehicleId),
                    application
            )
}
