/*
 * Runs the pin-drop map screen: it turns map readiness and pin coordinates into camera moves and
 * place lookups on a PinDropView. When the map reports ready, a one-shot chain reads the latest
 * location-permission and GPS states. It then either shows and zooms to the user or moves to
 * default bounds. Each reverseGeocode call pushes coordinates into a relay, which a single shared
 * subscription throttles and resolves to a Place. Subscriptions are handed to a lifecycle
 * scheduler for disposal, and view calls on a detached view only log a warning.
 */
package com.cynenix.mobility.screens.pindrop

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mobility.Flavor
import com.cynenix.mvp.MVPPresenter
import com.cynenix.mvp.ViewNotAttachedException
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.search.SearchService
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.tools.location.StatusChanges

import dagger.Lazy

import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import timber.log.Timber

class PinDropMapPresenter(
        flavor: Lazy<Flavor>,
        private val mainScheduler: Scheduler,
        private val ioScheduler: Scheduler,
        private val computationScheduler: Scheduler,
        private val searchService: Lazy<SearchService>,
        private val permissionUpdates: Lazy<PermissionUpdates>,
        private val gpsStatusChanges: Lazy<StatusChanges>
) : MVPPresenter<PinDropView>() {

    val reverseGeocodingDisposable = CompositeDisposable()
    /**
     * Any value here triggers the first zoom, and the value itself is ignored; BehaviorRelay
     * replays the latest value, so a ready signal sent before onStart still counts.
     */
    val mapReady = BehaviorRelay.create<Boolean>()
    /**
     * Being a BehaviorRelay, it hands the newest coordinates to a subscription created after
     * accept.
     */
    private val reverseGeocodingUpdates = BehaviorRelay.create<LatLng>()
    // Disposes each enqueued subscription once its lifecycle event fires
    private val lifecycleObserver = LifecycleEventScheduler<Disposable>(
            LifecycleEventScheduler.LifecycleEventListener { _, disposable, _ -> disposable.dispose() })
    /**
     * Stays non-null even after the chain disposes itself, so onStart does not zoom again for the
     * same view.
     */
    private var firstZoomDisposable: Disposable? = null
    private var reverseGeocodeSubscription: Disposable? = null

    init {
        addLifecycleObserver(lifecycleObserver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing it lets the next onStart build a fresh first-zoom chain for the new view.
        firstZoomDisposable = null
    }

    override fun onStart() {
        super.onStart()

        firstZoomDisposable ?: setupFirstZoom()
    }

    private fun setupFirstZoom() {
        // Only mapReady emissions drive this; if permission or GPS has not emitted yet, the ready
        // signal is dropped. Example: permission true and GPS false gives false, so the camera
        // goes to default bounds.
        firstZoomDisposable = mapReady.withLatestFrom(
            permissionUpdates.get().locationPermissionUpdates,
            BiFunction { _: Boolean, permission: Boolean ->
                permission
            }
        )
            .withLatestFrom(
            gpsStatusChanges.get().statusChanges, // Emits whether GPS is enabled/disabled
                BiFunction { permission: Boolean, gpsOn: Boolean -> permission && gpsOn }
            )
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe({
                if (it) {
                    try {
                        view.showUserLocation()
                        view.zoomToUserLocation(false)
                    } catch (e: ViewNotAttachedException) {
                        Timber.w("%s not attached!", PinDropView::class.java.simpleName)
                    }
                } else {
                    try {
                        view.moveCameraToDefaultBounds()
                    } catch (e: ViewNotAttachedException) {
                        Timber.w("%s not attached!", PinDropView::class.java.simpleName)
                    }
                }

                // Only the first emission is needed
                firstZoomDisposable?.takeIf { !it.isDisposed }?.dispose()
            }) {
                Timber.e(it)
            }.apply {
                lifecycleObserver.enqueue(8, this)
            }
    }

    fun reverseGeocode(latLng: LatLng) {
        // A null subscription gives null != false, which is true, so a stream is built only when
        // none exists or the last one is disposed. The stream keeps the last point of each 500 ms
        // window and skips leading (0,0) points. switchMapSingle drops an in-flight search when
        // newer coordinates arrive.
        if (reverseGeocodeSubscription?.isDisposed != false) lifecycleObserver.enqueue(
                4,
                reverseGeocodingUpdates
                        .throttleLast(500, TimeUnit.MILLISECONDS, computationScheduler)
                        .skipWhile { it.latitude == 0.0 && it.longitude == 0.0 }
                        .map { with(it) { Location(latitude, longitude) } }
                        .switchMapSingle(this::searchForPlace)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .subscribe({
                            try {
                                view.showLoadingFinished()
                                view.showPinLocation(it)
                            } catch (e: ViewNotAttachedException) {
                                Timber.w("%s not attached!", PinDropView::class.java.simpleName)
                            }
                        }) {
                            // Reaching here ends the stream and leaves it disposed, so the next
                            // reverseGeocode call builds a new one.
                            try {
                                view.showLoadingFinished()
                                view.showError(it)
                            } catch (e: ViewNotAttachedException) {
                                Timber.w("%s not attached!", PinDropView::class.java.simpleName)
                            }
                            Timber.e(it)
                        }.addTo(reverseGeocodingDisposable).also { reverseGeocodeSubscription = it }
        )
        try {
            view.showLoading()
        } catch (e: ViewNotAttachedException) {
            Timber.w("%s not attached!", PinDropView::class.java.simpleName)
        }

        // The relay delivers this value to the subscription above.
        reverseGeocodingUpdates.accept(latLng)
    }

    /**
     * doOnError sits before retry(2), so each of up to three attempts logs its failure. An empty
     * result or a final error both yield the coordinates-only Place, so this Single does not fail
     * from the search.
     */
    private fun searchForPlace(location: Location): Single<Place> =
            searchService.get().getPlaces(location.toString())
                    .map { it.places }
                    .doOnError { Timber.w(it, "Could not reverse geocode $location") }
                    .retry(2)
                    .map { it.firstOrNull() ?: getLatLngPlace(location) }
                    .onErrorReturn {
                        getLatLngPlace(location)
                    }

    // Fallback place built from the raw coordinates
    private fun getLatLngPlace(location: Location) =
            Place("internal", location.toString(),
                    null, "${location.latitude}, ${location.longitude}", location, "internal")
}
