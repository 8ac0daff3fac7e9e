/*
 * Runs a trip search against the transport service and reduces the reply to one TripSearchResult,
 * reporting each intermediate state to a TripResponseHandler. Both public methods build the same
 * chain. The reply becomes Success, or Failure on error, and a Progress is put in front of it.
 * Every state then goes to the handler, Progress is dropped, and the rest passes through
 * toTripSearchResult. The filter must stay ahead of the last map, because toTripSearchResult
 * throws on Progress.
 */
package com.cynenix.publictransport.screens.trip.connections

import com.cynenix.publictransport.PublicTransportService
import com.cynenix.publictransport.screens.trip.Price
import com.cynenix.publictransport.screens.trip.Trip
import com.cynenix.search.trip.TripSearchResult

import com.cynenix.search.model.Place
import io.reactivex.Observable
import io.reactivex.Scheduler
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

import java.text.NumberFormat
import java.util.Currency

/**
 * startWith emits Progress on the subscribing thread before the service call starts. Only the
 * service call is subscribed on ioScheduler, so later states normally arrive there.
 */
class TripSearchInteractor(private val ioScheduler: Scheduler, private val service: PublicTransportService) {

    /**
     * Searches the trips from [origin] to [destination] leaving at [departure] or arriving by
     * [arrival]. Every state, Progress first, goes to the handler's acceptState; the result of
     * the first trip is emitted.
     */
    fun startTripSearch(
        providerId: String,
        origin: Place,
        destination: Place,
        departure: OffsetDateTime?,
        arrival: OffsetDateTime?,
        handler: TripResponseHandler
    ): Observable<TripSearchResult> =
        getTrips(providerId, origin, destination, departure, arrival, "")
            .map(TripSearchSuccessMapper)
            .onErrorReturn(TripSearchFailureMapper)
            .toObservable()
            .startWith(TripResponse.Progress())
            .doOnNext(Function1Consumer(TripStateReference(handler) as (Any?) -> Any?))
            .filter(TripSearchNotProgressPredicate)
            .map(TripSearchResultMapper(this))

    /**
     * Loads the trips before or after [departureTime] (the first or last trip shown) on the same
     * route; every state, tagged with [type], goes to the handler's acceptLoadMoreTripsState.
     */
    fun loadMoreTrips(
        providerId: String,
        origin: Place,
        destination: Place,
        departureTime: OffsetDateTime,
        type: LoadMoreType,
        handler: TripResponseHandler
    ): Observable<TripSearchResult> =
        getTrips(providerId, origin, destination, departureTime, null, type.whenString)
            .map(LoadMoreSuccessMapper(type))
            .onErrorReturn(LoadMoreFailureMapper(type))
            .toObservable()
            .startWith(TripResponse.Progress(type))
            .doOnNext(LoadMoreStateConsumer(handler))
            .filter(LoadMoreNotProgressPredicate)
            .map(LoadMoreResultMapper(this))

    /**
     * Empty strings stand for a missing departure or arrival time, and for whenString on a first
     * search. Times are sent as ISO offset date-times, and each place is sent both as a location
     * string and as its name.
     */
    private fun getTrips(
        providerId: String,
        origin: Place,
        destination: Place,
        departure: OffsetDateTime?,
        arrival: OffsetDateTime?,
        whenString: String
    ) = service.getTrips(
        providerId,
        origin.location.locationString(),
        destination.location.locationString(),
        departure?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME).orEmpty(),
        arrival?.format(DateTimeFormatter.ISO_OFFSET_DATE_TIME).orEmpty(),
        origin.name,
        destination.name,
        whenString
    ).subscribeOn(ioScheduler)

    /**
     * A Success with no trips becomes a Failure with a null cause. Progress, or any other subtype,
     * throws.
     */
    internal fun TripResponse.toTripSearchResult(): TripSearchResult =  when (this) {
        is TripResponse.Success -> {
            val trip: Trip? = trips.firstOrNull()

            if (trip == null) {
                TripSearchResult.Failure(null)
            } else {
                TripSearchResult.Success(
                    trip.durationText,
                    trip.fare?.price?.let { price: Price ->
                        // Prices above 999.99 are shown as "> 999" without fraction digits
                        val capped = price.value > 999.99
                        // Symbol placement and separators follow the device's default locale,
                        // while the currency itself comes from the price.
                        val currencyInstance = NumberFormat.getCurrencyInstance()
                        currencyInstance.currency = Currency.getInstance(price.currency)
                        currencyInstance.maximumFractionDigits = if (capped) 0 else 2
                        // For example, 1250.5 is capped, so 999 is formatted with no fraction
                        // digits and gets the "> " prefix. A value of 12.5 keeps up to two
                        // fraction digits.
                        val formattedPrice = currencyInstance.format(if (capped) 999 else price.value)
                        if (capped) "> $formattedPrice" else formattedPrice
                    }
                )
            }
        }
        is TripResponse.Failure -> TripSearchResult.Failure(throwable)
        else -> throw IllegalArgumentException("Unexpected trip search result $this")
    }
}
