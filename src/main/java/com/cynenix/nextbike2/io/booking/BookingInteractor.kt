package com.cynenix.nextbike2.io.booking

import android.location.Location
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.nextbike2.io.model.response.NextbikePrerequisiteResponse
import com.cynenix.nextbike2.io.model.response.StationsNearbyResponse
import com.cynenix.response.MspTripResponse
import com.cynenix.search.model.Place
import io.reactivex.Single
import retrofit2.Response

/**
 * Interactor for Booking
 */
interface BookingInteractor {

    /**
     * Fetch terms and conditions
     */
    fun termsAndConditions(vehicleId: String?): Single<Response<NextbikePrerequisiteResponse>>

    /**
     * Fetch stations nearby a location
     */
    fun stationNearby(location: Location, search: String?): Single<Response<StationsNearbyResponse>>

    /**
     * Start a rental
     */
    fun startRental(bikeId: String, paymentProfileId: String): Single<Response<BookingResponse>>

    /**
     * Unlock the vehicle of a booking
     */
    fun unlock(bookingId: String?): Single<Response<Void>>

    /**
     * Fetch trips from origin to destination
     */
    fun trips(origin: Place, destination: Place): Single<Response<MspTripResponse>>

    /**
     * Finish a ride
     */
    fun finishRental(
        rentalId: String,
        stationId: String? = null,
        location: Location? = null
    ): Single<Response<BookingResponse>>
}
