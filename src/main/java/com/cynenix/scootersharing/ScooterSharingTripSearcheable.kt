/*
 * Connects one scooter-sharing provider to a generic trip search by supplying its icon, provider
 * id, search screen and bottom-sheet state. startTripSearch asks the booking interactor for trips
 * and reduces the reply to a TripState. It publishes that state through tripState on the main
 * scheduler and, on success, draws the first trip onto map layers held by a
 * TripMapDrawableDelegate. onAttach hands the ready map to that delegate, and onDetach removes the
 * layers, images and pending operating-area loads it added. All three methods use the same
 * delegate instance.
 */
package com.cynenix.scootersharing

import androidx.core.graphics.drawable.toBitmap
import com.cynenix.geojson.positionOf
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.centroid
import com.cynenix.mapabstraction.decodePolyLines
import com.cynenix.utils.formatedDuration
import com.cynenix.utils.getDrawableCompat
import io.reactivex.rxkotlin.addTo
import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.firebase.database.FirebaseDatabase
import com.cynenix.firebase.msp.interactor.OperatingAreaProvider
import com.cynenix.geojson.Feature
import com.cynenix.geojson.LineString
import com.cynenix.geojson.Point
import com.cynenix.mapabstraction.LatLng
import com.cynenix.scootersharing.io.interactor.BookingInteractor
import com.cynenix.scootersharing.io.model.ScooterSharingResponseProvider
import com.cynenix.scootersharing.screen.search.TripSearchFragment
import com.cynenix.search.map.MapProvider
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.theme.map.PinContainer
import com.cynenix.ui.TripState
import io.reactivex.Observable
import io.reactivex.Scheduler
import timber.log.Timber

class ScooterSharingTripSearcheable(
    private val application: Application,
    private val config: Configuration,
    private val bookingInteractor: BookingInteractor,
    private val firebase: FirebaseDatabase,
    private val mainScheduler: Scheduler
) : TripSearchable, ScooterSharingResponseProvider {

    /**
     * Built on first use by whichever method reaches it first, then kept, so onDetach removes
     * exactly the layers that searches filled.
     */
    private val tripMapDrawableDelegate by lazy {
        TripMapDrawableDelegate(application, firebase, mainScheduler)
    }

    /**
     * Written only by startTripSearch. LiveData.setValue must run on the main thread, so
     * startTripSearch and its subscription both need the main thread.
     */
    private val _tripState: MutableLiveData<TripState> = MutableLiveData()
    override val tripState: LiveData<TripState> = _tripState

    override fun icon(): Drawable {
        // Throws IllegalArgumentException when the configured drawable cannot be resolved.
        return requireNotNull(application.getDrawableCompat(config.mspSelectorDrawableRes))
    }

    override fun providerId(): String {
        return config.providerId
    }

    override fun searchContent(): Fragment {
        return TripSearchFragment.newInstance(config.providerId)
    }

    override fun bottomSheetState(): Observable<ThemeBottomSheetViewBehavior.State> {
        // Emits the same single state for every search, whatever its progress.
        return Observable.just(ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH)
    }

    override fun onAttach(mapProvider: MapProvider) {
        // The delegate receives the map only once it is ready; drawing in startTripSearch goes
        // through the delegate's layers.
        mapProvider.getMapAsync(tripMapDrawableDelegate::mapReady)
    }

    override fun startTripSearch(
        origin: Place, destination: Place
    ): Observable<TripSearchResult> {
        // Set before the Observable is returned, so observers see Loading even if nobody
        // subscribes.
        _tripState.value = TripState.Loading
        // Only the first trip in the reply is used. A non-success status, a null body, a missing
        // trips list or an empty one all give Error, and onErrorReturnItem turns a thrown error
        // into Error, so the stream ends normally rather than failing.
        return bookingInteractor.trips(config.providerId, origin, destination)
            .map { response ->
                when {
                    !response.isSuccessful -> TripState.Error
                    response.body() == null -> TripState.Error
                    else -> response.body()?.trips?.firstOrNull()?.let { tripBody -> TripState.Success(tripBody) }
                        ?: TripState.Error
                }
            }.onErrorReturnItem(TripState.Error)
            .toObservable()
            .observeOn(mainScheduler)
            .startWith(TripState.Loading)
            .doOnSubscribe {
                // Runs on the subscribing thread, because doOnSubscribe is not moved by observeOn.
                // It removes the previous drawing before the new Loading appears.
                tripMapDrawableDelegate.clear()
            }
            .doOnNext(_tripState::setValue)
            .map { state ->
                when (state) {
                    is TripState.Loading -> TripSearchResult.Loading
                    is TripState.Success -> {
                        // The startWith Loading is emitted on the subscribing thread, while the
                        // response state arrives through mainScheduler.
                        val trip = state.tripBody.trip
                        val vehicle = state.tripBody.vehicle

                        // Names below without a receiver, such as layerMarkers, layerArea and
                        // areasDisposable, belong to the delegate.
                        with(tripMapDrawableDelegate) {
                            // Clears again so a Success always draws onto empty layers, even when
                            // the map was drawn on after subscription.
                            clear()

                            // A trip with no steps draws nothing but still yields a Success with
                            // its duration and fare.
                            if (trip.steps.isNotEmpty()) {
                                // Operating areas are read from the provider's own node, at
                                // providerId/v3/operationareas.
                                val areaReference = firebaseDatabase.getReference(config.providerId)
                                    .child("v3")
                                    .child("operationareas")

                                areaReference.let { reference ->
                                    val fillColor =
                                        ContextCompat.getColor(application, config.operatingAreaFillColor)
                                    val strokeColor =
                                        ContextCompat.getColor(application, config.operatingAreaStrokeColor)

                                    // Polygons arrive asynchronously and replace the area layer on
                                    // the main scheduler, and failures are only logged. Each
                                    // subscription goes into areasDisposable, which onDetach
                                    // clears.
                                    OperatingAreaProvider(
                                        application,
                                        { reference }
                                    ).providePolygons(fillColor, strokeColor)
                                        .observeOn(mainScheduler)
                                        .subscribe(
                                            { layerArea.features = it },
                                            Timber::e
                                        )
                                        .addTo(areasDisposable)
                                }

                                // The same list is handed to the style blocks while it is still
                                // being filled.
                                val features = mutableListOf<Feature>()

                                // Start and end marker of every step
                                trip.steps.forEachIndexed { index, step ->
                                    val origin = Point(
                                        positionOf(
                                            step.origin.location.longitude,
                                            step.origin.location.latitude
                                        )
                                    ).withProperties(block = PolylineEdgeMarkerStyle(this, trip, features))

                                    // The origin is styled as a polyline edge and the destination
                                    // by its step index, so three steps give six point features.
                                    val destination = Point(
                                        positionOf(
                                            step.destination.location.longitude,
                                            step.destination.location.latitude
                                        )
                                    ).withProperties(block = StepMarkerStyle(index, this, trip, features))

                                    features.add(origin)
                                    features.add(destination)
                                }

                                // Replaces the marker collection; the banner and vehicle points
                                // are added afterwards, so they must not come before this line.
                                layerMarkers.features = features.toFeatureCollection()

                                trip.steps.forEach { step ->
                                    val decodePolyLines = decodePolyLines(step.geometry.value)
                                    val coordinates =
                                        decodePolyLines.map { listOf(it.longitude, it.latitude) }
                                    val lineString =
                                        Feature(LineString(coordinates))

                                    // Only "WALK" steps go to the walk layer; every other mode,
                                    // SCOOTER_SHARING included, is drawn on the scooter layer.
                                    if (step.mode == "WALK") {
                                        walkLayerPolyline.addFeature(lineString)
                                    } else {
                                        scooterLayerPolyline.addFeature(lineString)
                                    }
                                }

                                // Only the first scooter step makes a banner, showing that step's
                                // fare and duration. A trip without one gets no banner.
                                trip.steps.firstOrNull { it.mode == "SCOOTER_SHARING" }?.let { step ->
                                    bannerMap = bannerView.tripResultMarker(
                                        step.fareFormatted, step.duration.toString()
                                    ).toBitmap()

                                    val origin =
                                        LatLng(
                                            trip.steps.first().origin.location.latitude,
                                            trip.steps.first().origin.location.longitude
                                        )
                                    val destination =
                                        LatLng(
                                            trip.steps.last().destination.location.latitude,
                                            trip.steps.last().destination.location.longitude
                                        )
                                    // The banner is placed from the whole trip's first origin and
                                    // last destination, not from the scooter step alone.
                                    val center = listOf(origin, destination).centroid()
                                    val centerFeature = Point(
                                        positionOf(
                                            center.longitude,
                                            center.latitude
                                        )
                                    ).withProperties(block = BannerStyle(this))
                                    layerMarkers.addFeature(centerFeature)
                                }

                                // Rebuilt on every Success; requireNotNull throws if the vehicle
                                // drawable is missing.
                                vehiclePin = PinContainer(
                                    application,
                                    listOf(
                                        PinContainer.Pin(
                                            requireNotNull(
                                                application
                                                    .getDrawableCompat(config.vehicleDrawableRes)
                                            ),
                                            ContextCompat.getColor(application, config.vehicleBackgroundRes)
                                        )
                                    )
                                ).toBitmap()

                                // The vehicle point is added only when both coordinates are
                                // present; fromLngLatAlt takes longitude first.
                                vehicle.geoCoordinate?.latitude?.let { lat ->
                                    vehicle.geoCoordinate?.longitude?.let { lon ->
                                        val vehiclePoint = Point.fromLngLatAlt(lon, lat).withProperties(block = VehiclePointStyle)
                                        layerMarkers.addFeature(vehiclePoint)
                                    }
                                }
                            }
                        }
                        // The duration string is formatted for display, and the fare is passed on
                        // as already formatted.
                        TripSearchResult.Success(
                            application.formatedDuration(trip.duration.toString()),
                            trip.fareFormatted
                        )
                    }
                    is TripState.Error -> TripSearchResult.Failure(null)
                    is TripState.Future -> TripSearchResult.Failure(null)
                }
            }
    }

    /**
     * Disposing the area loads first stops late polygon results from writing to a layer that is
     * being removed. The layers are removed before the image and image factory they use.
     */
    override fun onDetach(mapProvider: MapProvider) {
        mapProvider.getMapAsync {
            tripMapDrawableDelegate.apply {
                areasDisposable.clear()
                it.removeLayer(walkLayerPolyline)
                it.removeLayer(scooterLayerPolyline)
                it.removeLayer(layerMarkers)
                it.removeLayer(layerArea)
                it.removeImage(polylineEdgeImageId)
                it.removeImageFactory(imageFactoryId)
            }
        }
    }
}
