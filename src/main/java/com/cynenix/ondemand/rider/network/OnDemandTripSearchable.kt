/*
 * Runs on-demand trip searches for a map search screen and publishes each outcome in two forms: a
 * Resource in stateLiveData for the trips fragment, and a TripSearchResult summary on a
 * PublishSubject. A search starts either from map places or from a stored SearchTripRequest. It is
 * sent through TripsRest on the io scheduler, and the result arrives on the main thread, where the
 * state, the result time and the summary are updated. refresh replays the last request only after
 * a search has run; it skips while one is loading and searches again when forced, when no trips
 * are held or when the last result is older than five minutes. Passenger choices live in a
 * LiveData that is read when each request is built.
 */
package com.cynenix.ondemand.rider.network

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.SystemClock

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.trips.OnDemandTripsFragment
import com.cynenix.ondemand.rider.service.getCorrelationId
import com.cynenix.ondemand.rider.service.bodyOrThrowHttpException
import com.cynenix.ondemand.rider.service.trips.Location
import com.cynenix.ondemand.rider.service.trips.TripRequest
import com.cynenix.ondemand.rider.service.trips.TripsRest
import com.cynenix.ondemand.rider.service.trips.TripsWithResponseId
import com.cynenix.ondemand.rider.views.passengerselector.PassengerConfiguration
import com.cynenix.ondemand.rider.views.passengerselector.PassengerSelection
import com.cynenix.search.map.MapProvider
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.tools.Resource
import com.cynenix.utils.format

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.text.NumberFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import org.threeten.bp.Duration
import org.threeten.bp.Instant

class OnDemandTripSearchable(
    val context: Context,
    val mspIcon: Drawable,
    val tripsRest: TripsRest,
    val passengerConfig: PassengerConfiguration
) : TripSearchable {

    private val searchContentFragment by lazy { OnDemandTripsFragment() }

    data class SearchTripRequest(
        val origin: TripRequest.Place,
        val destination: TripRequest.Place,
        val departure: Instant?,
        val arrival: Instant?
    )

    /**
     * Holds loading, success or error for the trips fragment; its LOADING status also makes
     * refresh return early.
     */
    val stateLiveData: MutableLiveData<Resource<TripsWithResponseId>> by lazy {
        MutableLiveData<Resource<TripsWithResponseId>>()
    }

    /**
     * Hot subject: subscribers see only results emitted after they subscribe, and
     * startTripSearch(Place, Place) returns it.
     */
    val tripSearchResult: PublishSubject<TripSearchResult> by lazy {
        PublishSubject.create<TripSearchResult>()
    }

    val passengerKinds: MutableLiveData<PassengerSelection> = MutableLiveData(passengerConfig.preselection)
    val passengersSelectionLiveData: LiveData<PassengerSelection> = passengerKinds
    /**
     * Falls back to the configured preselection whenever the LiveData holds no value.
     */
    val passengersSelection: PassengerSelection
        get() = passengerKinds.value ?: passengerConfig.preselection

    /**
     * elapsedRealtime of the last successful result, or null when none is current; it is cleared
     * at every new search and on failure.
     */
    var tripSearchResultTime: Long? = null

    /**
     * Disposed at the start of each search so that callbacks from an older request no longer run.
     */
    var tripSearchDisposable: Disposable? = null
    var lastSearchTripRequest: SearchTripRequest? = null

    override fun providerId(): String = "ondemand"

    override fun icon(): Drawable = mspIcon

    override fun onAttach(provider: MapProvider) {
    }

    override fun onDetach(provider: MapProvider) {
    }

    override fun bottomSheetState(): Observable<ThemeBottomSheetViewBehavior.State>? = null

    /**
     * Also serves as the subscriber's error callback, so HTTP, mapping and network errors all land
     * here on the main thread.
     */
    fun onSearchFailed(error: Throwable) {
        stateLiveData.value = Resource.error(error)
        tripSearchResultTime = null
        tripSearchResult.onNext(TripSearchResult.Failure(error))
    }

    fun refresh(forceRefresh: Boolean = false) {
        if (stateLiveData.value?.status == Resource.Status.LOADING) {
            // trip search in progress
            return
        }
        lastSearchTripRequest?.let {
            // A departure time in the past is moved to the current time
            var sanitizedLastSearchRequest = if (it.departure != null && it.departure < Instant.now()) {
                Instant.now().let { departure ->
                    SearchTripRequest(it.origin, it.destination, departure, it.arrival)
                }
            } else {
                it
            }
            // For example, a result stored at elapsedRealtime 1,000,000 ms and a refresh at
            // 1,400,000 ms give 400,000 > 300,000, so a search runs; a null result time always
            // counts as stale.
            var searchRequired = forceRefresh ||
                    (stateLiveData.value?.data?.trips.let { it.isNullOrEmpty() }) ||
                    (tripSearchResultTime?.let { SystemClock.elapsedRealtime() - it > TimeUnit.MINUTES.toMillis(5) } ?: true)
            if (searchRequired) {
                startTripSearch(sanitizedLastSearchRequest)
            }
        }
    }

    override fun searchContent(): Fragment = searchContentFragment

    override fun startTripSearch(origin: Place, destination: Place): Observable<TripSearchResult> {
        val originOndemand = toOnDemandPlace(origin)
        val destinationOndemand = toOnDemandPlace(destination)
        // Departure is now and arrival is null, so searches started from the map never reach the
        // arrival-time rejection.
        val departure = Instant.ofEpochMilli(Calendar.getInstance().timeInMillis)
        val arrival = null
        startTripSearch(SearchTripRequest(originOndemand, destinationOndemand, departure, arrival))
        return tripSearchResult
    }

    fun startTripSearch(request: SearchTripRequest) {
        lastSearchTripRequest = request
        // Clearing the result time here means refresh treats the data as stale until this search
        // succeeds.
        tripSearchDisposable?.dispose()
        tripSearchResultTime = null

        // Arrival-time scheduling is rejected before any network call and is reported through the
        // normal failure path.
        if (null != request.arrival) {
            onSearchFailed(IllegalArgumentException(context.getString(R.string.ondemand_rider_connectionmaster_not_supported_scheduling_by_arrival_time)))
            return
        }
        val tripRequest = TripRequest(request.origin, request.destination, passengersSelection.passengers, passengersSelection.wheelchairSelected, request.departure)
        // LOADING is set before subscribing so that refresh calls made during the request return
        // early.
        stateLiveData.value = Resource.loading<TripsWithResponseId>()
        tripSearchResult.onNext(TripSearchResult.Loading)
        tripSearchDisposable = tripsRest.search(tripRequest)
            .map {
                // The correlation id is read before the body; reading the body throws on HTTP
                // errors, and error() fails when trips are null.
                val responseId = it.getCorrelationId()
                return@map Pair(it.bodyOrThrowHttpException()?.trips ?: error("Trips not received properly!"), responseId)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (trips, responseId) ->
                stateLiveData.value = Resource.success(TripsWithResponseId(trips, responseId))
                tripSearchResultTime = SystemClock.elapsedRealtime()
                // The summary uses only the first trip: its duration, and its gross price
                // formatted in its own currency.
                tripSearchResult.onNext(if (trips.isNotEmpty()) {
                    val firstTrip = trips.first()
                    val currencyFormatter = NumberFormat.getCurrencyInstance().apply { currency = firstTrip.price.currency }
                    // Expected times take precedence over scheduled ones when they are present.
                    val duration = Duration.between(firstTrip.expectedDepartureTime ?: firstTrip.departureTime,
                        firstTrip.expectedArrivalTime ?: firstTrip.arrivalTime)
                    val tripSearchResultDuration = duration.format(context)
                    val tripSearchResultPrice = currencyFormatter.format(firstTrip.price.grossValue)
                    TripSearchResult.Success(tripSearchResultDuration, tripSearchResultPrice)
                } else {
                    // An empty list is reported as a failure with no error, while stateLiveData
                    // still holds a success with no trips.
                    TripSearchResult.Failure(null)
                })
            }, ::onSearchFailed)
    }

    companion object {
        /**
         * The current-location id becomes a null id, so only the coordinates and name describe
         * that place.
         */
        internal fun toOnDemandPlace(place: Place) =
            TripRequest.Place(if ("current-location-id" == place.id) null else place.id, Location(place.location.latitude, place.location.longitude), place.name)
    }
}
