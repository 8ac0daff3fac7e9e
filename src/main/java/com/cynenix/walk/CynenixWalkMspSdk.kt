/*
 * Runs a walking-route search between two places and shows the result on a shared map. Each search
 * clears the map layers, fetches a route from the walk service, and then fills the delegate's
 * marker and polyline layers and a rendered banner bitmap. Every Loading, Success or Failure state
 * is pushed into one relay. Both getTripSearchResult and bottomSheetState read from that relay.
 * The map is handed to the delegate on attach and taken back on detach.
 */
package com.cynenix.walk

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.LineString
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.geojson.Point
import com.cynenix.geojson.positionOf
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.centroid
import com.cynenix.mapabstraction.decodePolyLines
import com.cynenix.msp.utils.retryUpToThreeTimesOnConnectionProblems
import com.cynenix.search.map.MapProvider
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchResult
import com.cynenix.search.trip.TripSearchable
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior.State
import com.cynenix.theme.widget.dpToPx
import com.cynenix.utils.getDrawableCompat
import com.cynenix.walk.models.WalkRequest
import com.cynenix.walk.models.WalkResponse
import com.cynenix.walk.network.WalkService
import com.cynenix.walk.network.WalkTripResponseProvider
import com.cynenix.walk.screens.NoWalkRouteEmptyStateFragment

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

import timber.log.Timber
import unnamed.WalkEndMarkerStyle

/**
 * The delegate's layers, fields and banner view are written here from the main scheduler, after
 * the network call has been moved off the io scheduler.
 */
class CynenixWalkMspSdk(
    private val application: Application,
    private val walkService: WalkService,
    private val walkMapDrawableDelegate: WalkMapDrawableDelegate,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler
) : TripSearchable, WalkTripResponseProvider {

    /**
     * BehaviorRelay replays the latest state to new subscribers, so a screen that subscribes late
     * still gets the current result. The relay never sends a terminal event, so failures travel as
     * values.
     */
    private val tripSearchResultRelay by lazy { BehaviorRelay.create<TripSearchResult>() }
    override fun getTripSearchResult(): Observable<TripSearchResult> = tripSearchResultRelay.hide()

    override fun onAttach(mapProvider: MapProvider) {
        mapProvider.getMapAsync(walkMapDrawableDelegate::mapReady)
    }

    override fun onDetach(mapProvider: MapProvider) {
        mapProvider.getMapAsync(walkMapDrawableDelegate::reclaimMap)
    }

    override fun providerId(): String = "walk"

    override fun icon(): Drawable = requireNotNull(application.getDrawableCompat(R.drawable.walk_msp_tab_icon))

    override fun searchContent(): Fragment {
        return NoWalkRouteEmptyStateFragment()
    }

    /**
     * Only a Failure raises the sheet to the collapsed-high state. Loading and Success both hide
     * it.
     */
    override fun bottomSheetState(): Observable<State> {
        return tripSearchResultRelay.map { walkTripSearchResult ->
            if (walkTripSearchResult is TripSearchResult.Failure) {
                State.STATE_COLLAPSED_HIGH
            } else {
                State.STATE_HIDDEN
            }
        }
    }

    override fun startTripSearch(origin: Place, destination: Place): Observable<TripSearchResult> =
        startWalkTripSearch(WalkRequest(origin, destination))

    /**
     * Single.just wraps the request so the whole chain, including the layer clearing, runs once
     * per subscriber.
     */
    private fun startWalkTripSearch(walkRequest: WalkRequest): Observable<TripSearchResult> =
        Single.just(walkRequest)
            .toObservable()
            .flatMap { request ->
                walkService.getTrips(request.origin.location.locationString(), request.destination.location.locationString())
                    .subscribeOn(ioScheduler)
                    .retryUpToThreeTimesOnConnectionProblems()
                    .observeOn(mainScheduler)
                    .doOnSubscribe {
                        // Both layers are cleared when the request is subscribed, so the previous
                        // route is not left on screen while the new one loads.
                        walkMapDrawableDelegate.walkLayerPolyline.features = null
                        walkMapDrawableDelegate.walkLayerMarkers.features = null
                    }
                    .doOnError { Timber.e(it); }
                    .flatMap { updateMapFromResponse(request, it) }
                    .onErrorResumeNext { error ->
                        Single.just(TripSearchResult.Failure(error))
                    }.toObservable()
                    .startWith(TripSearchResult.Loading)
                    .doOnNext { tripSearchResultRelay.accept(it) }
            }

    private fun updateMapFromResponse(
        walkRequest: WalkRequest,
        walkResponse: WalkResponse
    ): Single<TripSearchResult> {
        // This assignment replaces the whole marker collection. The banner point added further
        // down must come after it, or it would be wiped out.
        walkMapDrawableDelegate.walkLayerMarkers.features = FeatureCollection.fromFeatures(
            walkRequest.origin.toFeature(WalkEndMarkerStyle.instance1),
            walkRequest.destination.toFeature(WalkEndMarkerStyle.instance0)
        )

        // Each decoded point becomes a longitude-then-latitude pair, which is GeoJSON position
        // order. All the points form one LineString feature.
        walkMapDrawableDelegate.walkLayerPolyline.features = decodePolyLines(walkResponse.path)
            .map { listOf(it.longitude, it.latitude) }
            .let { Feature(LineString(it, null)) }
            .let { FeatureCollection.fromFeatures(it) }

        // Render the banner view offscreen into a bitmap used as the map banner image
        val bannerView = walkMapDrawableDelegate.walkBannerMapAnnotationView
        bannerView.walkDistance.text = walkResponse.distanceText
        bannerView.durationView.text = walkResponse.durationText
        // The width is left unspecified so the banner wraps its text, while the height is fixed at
        // 36dp. The bitmap is then sized from these measured values before layout and draw.
        bannerView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(dpToPx(36), View.MeasureSpec.EXACTLY)
        )
        val bitmap = Bitmap.createBitmap(bannerView.measuredWidth, bannerView.measuredHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        bannerView.layout(0, 0, bannerView.measuredWidth, bannerView.measuredHeight)
        bannerView.draw(canvas)
        walkMapDrawableDelegate.walkBannerMap = BitmapDrawable(bannerView.resources, bitmap).bitmap

        // The banner sits at the centroid of origin and destination, so it appears between the two
        // end markers.
        listOf(
            LatLng(
                latitude = walkRequest.origin.location.latitude,
                longitude = walkRequest.origin.location.longitude
            ),
            LatLng(
                latitude = walkRequest.destination.location.latitude,
                longitude = walkRequest.destination.location.longitude
            )
        )
            .centroid()
            .let {
                Point(positionOf(it.longitude, it.latitude), null)
                    .withProperties(block = WalkBannerMarkerStyle)
            }
            .also { walkMapDrawableDelegate.walkLayerMarkers.addFeature(it) }

        // Success carries the duration text as its label and a null price.
        return Single.fromCallable {
            TripSearchResult.Success(walkResponse.durationText, NO_PRICE)
        }
    }

    /**
     * Builds a GeoJSON point at the place's location and applies the given style block to its
     * properties.
     */
    private fun Place.toFeature(properties: JsonObjectBuilder.() -> Unit) =
        Point(positionOf(this.location.longitude, this.location.latitude), null).withProperties(block = properties)


    companion object {
        // Walking trips carry no price
        private val NO_PRICE = null
    }
}
