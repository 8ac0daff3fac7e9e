/*
 * Implements BookingInteractor by forwarding each call to NextbikeService and attaching
 * handleUnexpectedError with the Application. Start, unlock, finish and trips also go through
 * retryUpToThreeTimesOnConnectionProblems, applied after the error handling so it sees whatever
 * that step emits; terms and nearby stations are not retried. finishRental turns an optional
 * Location into the request's location shape before sending.
 */
package com.cynenix.nextbike2.io.booking

import android.app.Application
import android.location.Location
import com.cynenix.msp.utils.handleUnexpectedError
import com.cynenix.msp.utils.retryUpToThreeTimesOnConnectionProblems
import com.cynenix.nextbike2.io.NextbikeService
import com.cynenix.nextbike2.io.model.request.FinishRentalLocation
import com.cynenix.nextbike2.io.model.request.FinishRentalRequest
import com.cynenix.nextbike2.io.model.request.RentalRequest
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.io.model.response.NextbikePrerequisiteResponse
import com.cynenix.nextbike2.io.model.response.StationsNearbyResponse
import com.cynenix.response.MspTripResponse
import com.cynenix.search.model.Place
import io.reactivex.Single
import java.util.UUID
import retrofit2.Response

/**
 * Interactor for Booking
 */
class NextbikeBookingInteractor(
    private val nextbikeService: NextbikeService,
    private val application: Application
) : BookingInteractor {

    override fun termsAndConditions(vehicleId: String?): Single<Response<NextbikePrerequisiteResponse>> {
        return nextbikeService
            .termsAndConditions(vehicleId)
            .handleUnexpectedError(application)
    }

    override fun stationNearby(
        location: Location,
        search: String?
    ): Single<Response<StationsNearbyResponse>> {
        return nextbikeService
            .stationsNearby(location.latitude, location.longitude, search)
            .handleUnexpectedError(application)
    }

    override fun startRental(
        bikeId: String,
        paymentProfileId: String
    ): Single<Response<BookingResponse>> {
        // The RentalRequest, with its random UUID, is built once before the Single exists, so
        // every retry resubscribes with the same UUID rather than a new one.
        return nextbikeService.startRental(RentalRequest(UUID.randomUUID().toString(), bikeId, paymentProfileId))
            .handleUnexpectedError(application)
            .retryUpToThreeTimesOnConnectionProblems()
    }

    override fun unlock(bookingId: String?): Single<Response<Void>> {
        return nextbikeService
            .unlock(bookingId)
            .handleUnexpectedError(application)
            .retryUpToThreeTimesOnConnectionProblems()
    }

    override fun finishRental(
        rentalId: String,
        stationId: String?,
        location: Location?
    ): Single<Response<BookingResponse>> {
        // A null location gives a null finishedLocation; otherwise accuracy in metres is
        // truncated, so 12.7 becomes 12.
        val finishedLocation = location?.run {
            FinishRentalLocation(latitude, longitude, accuracy.toInt())
        }
        // rentalId fills the service's vehicleId path segment.
        return nextbikeService.finishRental(rentalId, FinishRentalRequest(stationId, finishedLocation))
            .handleUnexpectedError(application)
            .retryUpToThreeTimesOnConnectionProblems()
    }

    override fun trips(origin: Place, destination: Place): Single<Response<MspTripResponse>> {
        // Only each place's latitude and longitude are sent; any other Place data is dropped.
        return nextbikeService.trips(
            origin.location.latitude,
            origin.location.longitude,
            destination.location.latitude,
            destination.location.longitude
        ).handleUnexpectedError(application)
            .retryUpToThreeTimesOnConnectionProblems()
    }
}
