/*
 * Fetches a stop's details for the station monitor, trying first with the user's position and
 * falling back to no position. getLocation waits for location permission and then takes the first
 * location update. getDetails and getNearestStop feed that location into the Function classes
 * below. Those classes call the service on the io scheduler and wrap each result as a
 * StopDetailsResponse. Request and location errors are turned into Failure or NearestStopFailure
 * values instead of being passed on as errors.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.location.Location

import com.cynenix.publictransport.PublicTransportService
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates

import com.cynenix.search.model.Point

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Function

import java.util.Locale
import java.util.concurrent.TimeUnit

class StationMonitorInteractor(
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    private val permissionUpdates: PermissionUpdates,
    private val service: PublicTransportService,
    private val locationManager: LocationManager
) {

    /**
     * Succeeds with the first location after permission is granted. distinctUntilChanged drops
     * repeated equal permission values, so the same state cannot start a second location
     * subscription. If permission updates complete before anything reaches the Single,
     * firstOrError fails it with NoSuchElementException.
     */
    fun getLocation(): Single<Location> {
        return permissionUpdates
            .locationPermissionUpdates
            .distinctUntilChanged()
            .flatMap {
                // A false permission value throws inside flatMap, so the Single fails with this
                // SecurityException and no location subscription is made.
                if (!it) {
                    throw SecurityException("User didn't give permission for accessing location!")
                }

                // If no location update arrives within 500 ms, timeout fails the stream with
                // TimeoutException. The timer runs on computationScheduler.
                locationManager.locationUpdates
                    .timeout(
                        MAX_TIME_OF_TIMEOUT_IN_MILLIS,
                        TimeUnit.MILLISECONDS,
                        computationScheduler
                    )
            }
            .firstOrError()
    }

    /**
     * The details of a stop, asked for with the user's position; without a position, or when that
     * request fails, they are asked for without it. A failure of that becomes Failure.
     */
    fun getDetails(point: Point, providerId: String): Single<StopDetailsResponse> =
        getLocation()
            .flatMap(DetailsByLocation(point, providerId))
            .onErrorResumeNext(DetailsOnError(point, providerId))

    /**
     * The details of the stop nearest to the user; NearestStopFailure without a position or when
     * the request fails.
     */
    fun getNearestStop(providerId: String): Observable<StopDetailsResponse> =
        getLocation()
            .flatMap(NearestStopByLocation(providerId))
            .onErrorReturn(NearestStopErrorToFailure)
            .toObservable()

    inner class DetailsByLocation(
        private val point: Point,
        private val providerId: String
    ) : Function<Location, Single<StopDetailsResponse>> {

        // Formats the position as "longitude,latitude" with Locale.US, so the decimal separator is
        // a dot on any device. For example, longitude 13.4 and latitude 52.5 give
        // "13.400000,52.500000". Errors are not caught here; getDetails hands them to
        // DetailsOnError.
        override fun apply(location: Location): Single<StopDetailsResponse> {
            return service
                .getStopDetails(
                    id = point.id,
                    provider = providerId,
                    location = String.format(
                        Locale.US,
                        "%f,%f",
                        location.longitude,
                        location.latitude
                    )
                )
                .subscribeOn(ioScheduler)
                .map(DetailsToSuccess)
        }
    }

    // Requests the stop details again without a position
    inner class DetailsOnError(
        private val point: Point,
        private val providerId: String
    ) : Function<Throwable, Single<StopDetailsResponse>> {

        /**
         * The throwable is ignored. A location failure and a failed first request both reach this
         * retry. Only an error from the retry itself becomes Failure.
         */
        override fun apply(throwable: Throwable): Single<StopDetailsResponse> {
            return service
                .getStopDetails(
                    id = point.id,
                    provider = providerId,
                    location = null
                )
                .subscribeOn(ioScheduler)
                .map(FallbackDetailsToSuccess)
                .onErrorReturn(FallbackDetailsToFailure)
        }
    }

    object DetailsToSuccess : Function<StopDetails, StopDetailsResponse> {
        override fun apply(details: StopDetails): StopDetailsResponse = StopDetailsResponse.Success(details)
    }

    object FallbackDetailsToSuccess : Function<StopDetails, StopDetailsResponse> {
        override fun apply(details: StopDetails): StopDetailsResponse = StopDetailsResponse.Success(details)
    }

    object FallbackDetailsToFailure : Function<Throwable, StopDetailsResponse> {
        override fun apply(throwable: Throwable): StopDetailsResponse.Failure = StopDetailsResponse.Failure(throwable)
    }

    object DetailsToFailure : Function<Throwable, StopDetailsResponse> {
        override fun apply(throwable: Throwable): StopDetailsResponse.Failure = StopDetailsResponse.Failure(throwable)
    }

    inner class NearestStopByLocation(
        private val providerId: String
    ) : Function<Location, Single<StopDetailsResponse>> {

        /**
         * Request errors become NearestStopFailure here. That leaves getNearestStop's own
         * onErrorReturn to handle only location errors, such as a denied permission or a timeout.
         */
        override fun apply(location: Location): Single<StopDetailsResponse> {
            return service
                .getNearestStopDetails(
                    provider = providerId,
                    location = String.format(
                        Locale.US,
                        "%f,%f",
                        location.longitude,
                        location.latitude
                    )
                )
                .subscribeOn(ioScheduler)
                .map(NearestStopToSuccess)
                .onErrorReturn(NearestStopToFailure)
        }
    }

    object NearestStopToSuccess : Function<StopDetails, StopDetailsResponse> {
        override fun apply(details: StopDetails): StopDetailsResponse = StopDetailsResponse.Success(details)
    }

    object NearestStopToFailure : Function<Throwable, StopDetailsResponse> {
        override fun apply(throwable: Throwable): StopDetailsResponse.NearestStopFailure =
            StopDetailsResponse.NearestStopFailure(throwable)
    }

    /**
     * Covers errors raised before any request is made, since request errors are already mapped
     * inside NearestStopByLocation.
     */
    object NearestStopErrorToFailure : Function<Throwable, StopDetailsResponse> {
        override fun apply(throwable: Throwable): StopDetailsResponse.NearestStopFailure =
            StopDetailsResponse.NearestStopFailure(throwable)
    }

    private companion object {
        /**
         * The longest wait, in milliseconds, for a location update before getLocation fails.
         */
        private const val MAX_TIME_OF_TIMEOUT_IN_MILLIS = 500L
    }
}
