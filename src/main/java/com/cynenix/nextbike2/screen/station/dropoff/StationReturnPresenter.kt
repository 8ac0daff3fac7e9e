/*
 * Presents the bike-return screen. It looks up nearby stations from the booking's vehicle
 * position, then from throttled device locations, combined with the search text. Station taps lead
 * to a no-location, near-station or far-station dialog, chosen by location availability and a 150
 * m distance. Both drop-off methods finish the rental through bookingInteractor. Every
 * subscription is handed to lifecycleObserver under key 4, and its callback disposes each one.
 */
package com.cynenix.nextbike2.screen.station.dropoff

import android.location.Location
import android.os.Bundle
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.mapabstraction.toObservable
import com.google.firebase.database.Transaction
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.network.errors.CynenixApiException
import com.cynenix.nextbike2.io.booking.BookingInteractor
import com.cynenix.nextbike2.io.model.response.BookingResponse
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.ui.loading.LoadingDialog
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.util.concurrent.TimeUnit

class StationReturnPresenter(
        private val bookingInteractor: BookingInteractor,
        private val activity: NextbikeStationReturnActivity,
        private val ioScheduler: Scheduler,
        private val computationScheduler: Scheduler,
        private val mainScheduler: Scheduler,
        private val permissionUpdates: dagger.Lazy<PermissionUpdates>
) : MVPPresenter<View>() {

    /**
     * The callback ignores its first and third arguments and only disposes the Disposable that was
     * queued.
     */
    private val lifecycleObserver = LifecycleEventScheduler<Disposable>(
            { _, disposable: Disposable, _ ->
                disposable.dispose()
            })

    /**
     * Outcomes of the location check in dropOffNotOnTheStation; only LocationSuccess leads to a
     * finishRental call.
     */
    sealed class LocationState {
        data class LocationSuccess(val location: Location?) : LocationState()
        object LocationUnavailable : LocationState()
        object LocationInaccurate : LocationState()
    }

    init {
        // Registering the observer lets the disposables queued below actually be disposed.
        addLifecycleObserver(lifecycleObserver)
    }

    /**
     * API errors with an apiError show its formatted message; other errors show their message,
     * and those without a message show nothing.
     */
    private fun checkAndHandleError(it: Throwable) {
        if (it is CynenixApiException && it.apiError != null) {
            view.handleError(Transaction.formatErrorMessage(it.apiError))
        } else {
            it.message?.let { msg ->
                view.handleError(msg)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Only the first booking is used, and only if its vehicle has coordinates; a missing
        // latitude or longitude becomes 0.0.
        val booking = view.bookingResponse()
                .take(1)
                .filter { it.vehicle.geoCoordinate != null }
                .map {
                    it.vehicle.geoCoordinate?.let {
                        Location("").apply {
                            latitude = it.latitude ?: 0.0
                            longitude = it.longitude ?: 0.0
                        }
                    }
                }

        // concat subscribes to device locations only after booking completes, so the vehicle
        // position is searched first, and device updates start only once the booking stream has
        // delivered its first item.
        val location = Observable.concat(booking, locationThrottled())

        // The empty start value lets combineLatest emit before the user types; at 86 a blank
        // search is sent as null.
        val searchString = view.stationFilter().startWith(Observable.just(""))
        val searchLocation = Observable.combineLatest(searchString, location,
                BiFunction<String, Location, Pair<String?, Location>> { t1, t2 ->
                    Pair(t1, t2)
                })

        val subscribe = searchLocation
                .switchMapSingle {
                    // switchMapSingle drops a pending request when a newer search/location pair
                    // arrives, so only the latest result reaches updateStations.
                    bookingInteractor.stationNearby(it.second, it.first?.takeIf { it.isNotBlank() })
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                        { result ->
                            view.updateStations(requireNotNull(result.body()).stations)
                        },
                        {
                            // An error ends this stream, so no further station updates arrive
                            // until onStart subscribes again.
                            checkAndHandleError(it)
                        }
                )

        lifecycleObserver.enqueue(4, subscribe)

        // publish shares one click stream among the subscriptions below; it only starts emitting
        // at connect on 162, after all of them are attached.
        val stationClicked = view.stationClicked().publish()

        val noLocationSubscription = stationClicked.map {
            // show is true only when permission is granted and location is enabled; the filter
            // keeps clicks where either is missing.
            val show = permissionUpdates.get().isLocationPermissionGranted && locationSource.isLocationEnabled
            Pair(it, show)
        }.filter { !it.second }.subscribe {
            val bundle = Bundle()
            bundle.putString("station_id", it.first.id)
            view.showReturnStationNoLocationDialog(bundle)

        }

        lifecycleObserver.enqueue(4, noLocationSubscription)

        // onStation is not shared, so the near and far subscriptions each get their own throttle
        // and their own locationThrottled chain; withLatestFrom drops clicks made before any
        // location arrived.
        val onStation = stationClicked
                .throttleFirst(300, TimeUnit.MILLISECONDS, computationScheduler)
                .withLatestFrom(locationThrottled(), BiFunction<StationInfo, Location, Pair<StationInfo, Location>> { t1, t2 ->
                    Pair(t1, t2)
                })

        val nearStationSubscription = onStation
                .filter {
                    // distanceTo gives metres, and both filters are strict: 149.9 m shows the near
                    // dialog, 150.1 m the far one, and exactly 150.0 m shows neither.
                    getDistanceToLocation(it) < 150
                }
                .subscribe({
                    val bundle = Bundle()
                    bundle.putString("station_id", it.first.id)
                    bundle.putParcelable("location_info", it.second)
                    view.showReturnStationDialog(bundle, it.first.title)
                }) {
                    Timber.w(it)
                }

        lifecycleObserver.enqueue(4, nearStationSubscription)

        val farStationSubscription = onStation
                .filter {
                    getDistanceToLocation(it) > 150
                }
                .subscribe({
                    val bundle = Bundle()
                    bundle.putString("station_id", it.first.id)
                    bundle.putParcelable("location_info", it.second)
                    view.showReturnStationAwayDialog(bundle, it.first.title)
                }) {
                    Timber.w(it)
                }

        lifecycleObserver.enqueue(4, farStationSubscription)

        // throttleFirst ignores repeat taps within 300 ms of the first.
        val freeDropOff = view.freeDropOff()
                .throttleFirst(300, TimeUnit.MILLISECONDS, computationScheduler)

        val freeDropOffSubscription = freeDropOff.subscribe({
            view.showReturnOutsideStationDialog()
        }) {
            Timber.w(it)
        }

        lifecycleObserver.enqueue(4, freeDropOffSubscription)

        // The connection's Disposable is queued as well, so the shared click source is released
        // with the rest.
        lifecycleObserver.enqueue(4, stationClicked.connect())
    }

    fun dropOffOnStation(stationId: String, location: Location?, loadingDialog: LoadingDialog) {
        // doOnEach runs for the item, the error and the completion alike, so the loading dialog is
        // dismissed whether finishing succeeds or fails.
        val subscribe = view.bookingResponse()
                .take(1)
                .flatMapSingle {
                    bookingInteractor.finishRental(it.id, stationId, location)
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnEach { loadingDialog.dismiss() }
                .subscribe({
                    view.rentalFinished()
                }, {
                    checkAndHandleError(it)
                })

        lifecycleObserver.enqueue(4, subscribe)
    }

    // finishes the rental outside a station, only with an accurate current location
    fun dropOffNotOnTheStation(loadingDialog: LoadingDialog) {
        // A denied permission becomes an error. Fixes without accuracy or at 30 m or worse are
        // filtered out, so the stream waits for an accurate fix. Errors map to LocationInaccurate
        // if permission is granted, otherwise to LocationUnavailable. LocationInaccurate therefore
        // reaches the subscriber only through onErrorReturn.
        val locationObservable = permissionUpdates
                .get()
                .locationPermissionUpdates
                .flatMap { allowed ->
                    if (allowed) locationSource.toObservable() else Observable.error<Location>(IllegalStateException("Location permission not granted"))
                }
                .map { location ->
                    if (location.hasAccuracy() && location.accuracy < 30) {
                        LocationState.LocationSuccess(location)
                    } else {
                        LocationState.LocationInaccurate
                    }
                }
                .filter { it is LocationState.LocationSuccess }
                .onErrorReturn {
                    if (permissionUpdates.get().isLocationPermissionGranted) {
                        LocationState.LocationInaccurate
                    } else {
                        LocationState.LocationUnavailable
                    }
                }

        // Because the booking side completes after one item, zip emits at most one pair and then
        // completes.
        val subscribe = Observable.zip(view.bookingResponse().take(1), locationObservable,
                BiFunction<BookingResponse, LocationState, Pair<String, LocationState>> { bookingResponse, locationState ->
                    Pair(bookingResponse.id, locationState)
                })
                .flatMapSingle { (bookingId, state) ->
                    if (state is LocationState.LocationSuccess) {
                        // The response is mapped back to the state, so both branches yield a
                        // LocationState for the subscriber's when.
                        bookingInteractor.finishRental(bookingId, null, state.location).map<LocationState> { state }
                    } else {
                        Single.just(state)
                    }
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .doOnEach { loadingDialog.dismiss() }
                .subscribe({ state ->
                    when (state) {
                        is LocationState.LocationSuccess -> view.rentalFinished()
                        is LocationState.LocationUnavailable -> view.showReturnLocationNotAvailable()
                        is LocationState.LocationInaccurate -> view.showReturnLocationNotAccurate()
                    }
                }, {
                    checkAndHandleError(it)
                })

        lifecycleObserver.enqueue(4, subscribe)
    }

    /**
     * Created on first use, which happens in onStart or in a drop-off call, once a view exists.
     */
    private val locationSource: LocationSource by lazy { LocationSource.get(activity.applicationContext) }

    /**
     * requireNotNull throws if the station has no coordinates; inside the filters that error
     * reaches Timber.w and ends the subscription.
     */
    private fun getDistanceToLocation(it: Pair<StationInfo, Location>): Float {
        val location = Location("stationLocation")
        location.longitude = requireNotNull(it.first.firebaseLocationModel?.longitude).toDouble()
        location.latitude = requireNotNull(it.first.firebaseLocationModel?.latitude).toDouble()
        return it.second.distanceTo(location)
    }

    /**
     * Each call builds a new chain. Location updates start only on a true permission value, and
     * each true value subscribes to another location stream. throttleFirst passes the first fix in
     * every 15-second window.
     */
    private fun locationThrottled(): Observable<Location> {
        return permissionUpdates
                .get()
                .locationPermissionUpdates
                .filter { it }
                .flatMap { locationSource.toObservable() }
                .throttleFirst(15, TimeUnit.SECONDS, computationScheduler)
    }

}
