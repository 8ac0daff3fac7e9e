/*
 * Plugs a bike-sharing provider into the generic trip search: it supplies an icon, a search
 * fragment and a fixed bottom sheet state, and hands the map to TripMapDrawableDelegate on attach
 * and back on detach. startTripSearch asks BookingInteractor for trips and reduces the response to
 * a TripState, which is published through LiveData. For a successful trip it fills the delegate's
 * marker and polyline layers, then maps the state to a TripSearchResult for the caller. Those
 * layers are shared across searches and are cleared each time the returned stream is subscribed.
 */
package com.cynenix.nextbike2

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.LineString
import com.cynenix.geojson.Point
import com.cynenix.geojson.positionOf
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.centroid
import com.cynenix.mapabstraction.decodePolyLines
import com.cynenix.utils.formatedDuration
import com.cynenix.utils.getDrawableCompat
import unnamed.MarkerSymbolStyle
import com.cynenix.nextbike2.io.NextbikeTripResponseProvider
import com.cynenix.nextbike2.io.booking.BookingInteractor
import com.cynenix.nextbike2.screen.search.NextbikeTripSearchFragment
import com.cynenix.search.map.MapProvider
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.ui.TripState
import io.reactivex.Observable
import io.reactivex.Scheduler

/**
 * provides an integration of nextbike i.e. nextbike bike sharing. which implements TripSearchable
 */
class NextbikeTripSearcheable(
    val application: Application,
    val bookingInteractor: BookingInteractor,
    val tripMapDrawableDelegate: TripMapDrawableDelegate,
    val mainScheduler: Scheduler
) : TripSearchable, NextbikeTripResponseProvider {

    /**
     * Backing state for getTripState; setting a LiveData value must happen on the main thread, so
     * later states are written in doOnNext after observeOn(mainScheduler).
     */
    private val _tripState = MutableLiveData<TripState>()

    override fun getTripState(): LiveData<TripState> = _tripState

    override fun bottomSheetState(): Observable<ThemeBottomSheetViewBehavior.State> {
        // Emits once, with a fixed state, and completes.
        return Observable.just(ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH)
    }

    override fun icon(): Drawable {
        // requireNotNull throws IllegalArgumentException if the drawable cannot be resolved.
        return requireNotNull(application.getDrawableCompat(R.drawable.nextbike_ic_bike_sharing))
    }

    override fun onAttach(mapProvider: MapProvider) {
        // The map arrives asynchronously and is passed to the delegate's mapReady.
        mapProvider.getMapAsync(tripMapDrawableDelegate::mapReady)
    }

    override fun onDetach(mapProvider: MapProvider) {
        // Gives the map back to the delegate through reclaimMap when the provider is detached.
        mapProvider.getMapAsync(tripMapDrawableDelegate::reclaimMap)
    }

    override fun searchContent(): Fragment {
        return NextbikeTripSearchFragment()
    }

    override fun startTripSearch(
        origin: Place,
        destination: Place
    ): Observable<TripSearchResult> {
        // Set before anything subscribes, so observers see Loading at once; startWith emits
        // Loading again on subscription.
        _tripState.value = TripState.Loading

        return bookingInteractor
            .trips(origin, destination)
            .map {
                // Reduces the response to one state: a null body or a non-success status gives
                // Error, an empty trips list gives Error, and otherwise only the first trip is
                // kept.
                when {
                    it.body() == null -> TripState.Error
                    it.isSuccessful.not() -> TripState.Error
                    else -> {

                        // The first branch already handled a null body, so !! does not throw here.
                        it.body()!!.trips.firstOrNull()?.let { tripbody ->
                            TripState.Success(tripbody)
                        } ?: TripState.Error
                    }
                }
            }
            .onErrorReturnItem(TripState.Error)
            .toObservable()
            .observeOn(mainScheduler)
            .startWith(TripState.Loading)
            .doOnSubscribe {
                // Runs on subscription, before the startWith Loading is emitted, so a previous
                // search's route, markers and banner are removed before new ones are drawn.
                tripMapDrawableDelegate.layerArea.features = null
                tripMapDrawableDelegate.walkLayerPolyline.features = null
                tripMapDrawableDelegate.bikeLayerPolyline.features = null
                tripMapDrawableDelegate.layerMarkers.features = null
            }
            .doOnNext { _tripState.value = it }
            .map { tripState ->
                when (tripState) {
                    is TripState.Success -> {

                        val trip = tripState.tripBody.trip

                        val vehicle = tripState.tripBody.vehicle

                        // Draws the start/end markers, the route, the fare banner and the vehicle
                        if (trip.steps.isNotEmpty()) {

                            // The markers use the first step's origin and the last step's
                            // destination, so a multi-step trip shows a single start and a single
                            // end.
                            val originStep = trip.steps.first().origin.location

                            // Positions are built longitude first, the GeoJSON coordinate order.
                            val originStepPoint = positionOf(
                                originStep.longitude,
                                originStep.latitude
                            )
                            val destinationStep = trip.steps.last().destination.location

                            val destinationStepPoint = positionOf(
                                destinationStep.longitude,
                                destinationStep.latitude
                            )

                            // Replaces the marker collection with start and end markers; the
                            // banner and vehicle markers are appended to it afterwards.
                            tripMapDrawableDelegate.layerMarkers.features =
                                FeatureCollection.fromFeatures(
                                    Point(originStepPoint, null).withProperties(block = MarkerSymbolStyle.instance1),
                                    Point(destinationStepPoint, null).withProperties(block = MarkerSymbolStyle.instance0)
                                )

                            // Each step's encoded geometry is decoded into latitude/longitude
                            // points and flipped into [longitude, latitude] pairs for the
                            // LineString.
                            trip.steps.forEach {
                                val itinerary = LineString(
                                    decodePolyLines(it.geometry.value).map { latLng ->
                                        listOf(latLng.longitude, latLng.latitude)
                                    },
                                    null
                                )

                                val feature = Feature(
                                    geometry = itinerary
                                )

                                // Only the mode "WALK" goes to the walk layer; every other mode,
                                // including "BIKE_SHARING", is drawn on the bike layer.
                                when (it.mode) {
                                    "WALK" -> tripMapDrawableDelegate.walkLayerPolyline.addFeature(
                                        feature
                                    )
                                    else -> tripMapDrawableDelegate.bikeLayerPolyline.addFeature(
                                        feature
                                    )
                                }
                            }

                            // Only the first bike-sharing step gets a banner; with two such steps,
                            // the fare and duration shown come from the first.
                            val tripBikeSharing = trip.steps.firstOrNull {
                                it.mode == "BIKE_SHARING"
                            }

                            tripBikeSharing?.let { step ->

                                tripMapDrawableDelegate.bannerMap =

                                    tripMapDrawableDelegate.bannerView.run {

                                        // The banner view is rendered with the step's fare and
                                        // duration and turned into a bitmap held by the delegate.
                                        tripResultMarker(
                                            step.fareFormatted,
                                            "${step.duration}"
                                        ).toBitmap()
                                    }

                                val bannerOrigin = trip.steps.first().origin.location
                                val bannerDestination = trip.steps.last().destination.location

                                // The banner is placed at the centroid of the whole trip's start
                                // and end, not of the bike-sharing step itself.
                                val centroid = listOf(
                                    LatLng(bannerOrigin.latitude, bannerOrigin.longitude),
                                    LatLng(bannerDestination.latitude, bannerDestination.longitude)
                                ).centroid()

                                val bannerFeature = Point(
                                    positionOf(
                                        centroid.longitude,
                                        centroid.latitude
                                    ),
                                    null
                                ).withProperties(block = TripMapDrawableDelegate.BannerMarkerStyle)

                                tripMapDrawableDelegate.layerMarkers.addFeature(
                                    bannerFeature
                                )
                            }

                            // The vehicle marker is added only when both coordinates are non-null.
                            val latitude =
                                vehicle.geoCoordinate?.latitude
                            val longitude =
                                vehicle.geoCoordinate?.longitude

                            if (latitude != null && longitude != null) {
                                tripMapDrawableDelegate.layerMarkers.addFeature(
                                    Point.fromLngLatAlt(
                                        longitude,
                                        latitude
                                    ).withProperties(block = TripMapDrawableDelegate.VehicleMarkerStyle)
                                )
                            }
                        }

                        // Produced for every successful trip, even when steps is empty and nothing
                        // was drawn; the duration is formatted from its string form.
                        TripSearchResult.Success(
                            application.formatedDuration(
                                "${trip.duration}"
                            ),
                            trip.fareFormatted
                        )
                    }
                    // Loading is passed through, so the caller also sees the initial startWith
                    // emission.
                    TripState.Loading -> TripSearchResult.Loading
                    TripState.Error -> TripSearchResult.Failure(null)
                    // Future is reported the same way as Error, as a Failure with no payload.
                    TripState.Future -> TripSearchResult.Failure(null)
                }
            }
    }

    /**
     * Fixed identifier for this provider.
     */
    override fun providerId(): String = "nextbike"
}
