/*
 * Shows public transport stops, transit lines, a selected stop and a walking path to that stop on
 * a shared map, and passes stop details and walk routes to other code through relays. On attach it
 * registers a marker image factory, four GeoJSON layers, and camera and click listeners, then
 * subscribes to its relays. Settled camera positions become map areas. Stop and park-and-ride
 * updates for each area are merged into pointsMap and redrawn as the stops layer. Clicking a stop
 * publishes it on selectedPointRelay, fetches its details, moves its marker to the enlarged
 * selected-stop layer and routes a walk to it. onDetach disposes the subscriptions in
 * onDetachDisposable, then clears and removes the layers.
 */
package com.cynenix.publictransport

import android.annotation.SuppressLint
import android.app.Application
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.toBitmap
import androidx.fragment.app.Fragment
import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.JsonObjectBuilder
import com.cynenix.geojson.LineString
import com.cynenix.geojson.positionOf
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.geojson.withProperties
import com.cynenix.map.SelectedPointAnimator
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraPosition
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.OnCameraIdleListener
import com.cynenix.mapabstraction.SimpleFeatureAnimator
import com.cynenix.mapabstraction.clickDisabled
import com.cynenix.mapabstraction.markerAnchorBottom
import com.cynenix.mapabstraction.markerRotation
import com.cynenix.mapabstraction.markerScale
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokePatternDotted
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.mapabstraction.toBoundingBox
import com.cynenix.publictransport.screens.root.PublicTransportRootFragment
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorInteractor
import com.cynenix.publictransport.screens.stationmonitor.StopDetailsResponse
import com.cynenix.publictransport.screens.stationmonitor.WalkRouteResponse
import com.cynenix.publictransport.screens.stationmonitor.toPoint
import com.cynenix.search.MspCategoryType
import com.cynenix.search.SearchService
import com.cynenix.search.map.MapArea
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.map.MapSearchable.MapProvider
import com.cynenix.search.model.Location
import com.cynenix.search.model.Point
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.utils.walkingPathFeatureMaybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import timber.log.Timber

/**
 * A stop marker's image is looked up by point id, so the id must be in pointsMap or be the
 * selected point for the factory to return a bitmap.
 */
@SuppressLint("CheckResult")
class PublicTransportMapSearchable(
    private val drawableDelegate: DrawableDelegate,
    private val stationInteractor: StationMonitorInteractor,
    private val ptConfig: PublictransportConfiguration,
    private val searchService: SearchService,
    private val permissionUpdates: PermissionUpdates,
    private val locationManager: LocationManager,
    private val ioScheduler: Scheduler,
    private val mainScheduler: Scheduler,
    private val computationScheduler: Scheduler,
    application: Application,
) : MapSearchable, OnCameraIdleListener {

    /**
     * Appearance and disappearance animations are both off for stop markers, which are replaced in
     * bulk after each camera update.
     */
    private val markerAnimator: SimpleFeatureAnimator by lazy {
        SimpleFeatureAnimator(application).apply {
            appearanceAnimationEnabled = false
            disappearanceAnimationEnabled = false
        }
    }

    /**
     * Uses the same zoom threshold of 13 below which the camera subscription fetches no stops.
     */
    private val stopsLayer: GeoJsonLayer by lazy {
        GeoJsonLayer(
            name = "pt_stops",
            minZoom = PUBLIC_TRANSPORT_MIN_ZOOM,
            animator = markerAnimator,
            defaultProperties = JsonObjectBuilder().apply { markerAnchorBottom() }.build()
        )
    }

    private val selectedMarkerAnimator: SelectedPointAnimator by lazy {
        SelectedPointAnimator(application)
    }

    /**
     * In the shown code this layer is only ever set to null or to a single feature: the selected
     * stop with a scaled-up marker and clicks disabled.
     */
    private val selectedStopLayer: GeoJsonLayer by lazy {
        GeoJsonLayer(
            name = "pt_selected_stop",
            animator = selectedMarkerAnimator,
            defaultProperties = JsonObjectBuilder().apply { markerAnchorBottom() }.build()
        )
    }

    /**
     * Dotted, 3 wide, in the delegate's walking path colour; filled by drawWalkRouteToSelectedStop
     * and cleared when a route fails or on detach.
     */
    private val walkingPathLayer: GeoJsonLayer by lazy {
        GeoJsonLayer(
            name = "pt_walking_path",
            defaultProperties = {
                strokePatternDotted()
                strokeWidth(WALK_LINE_STROKE_WIDTH)
                stroke(drawableDelegate.getWalkingPathColor())
            }
        )
    }

    /**
     * Its features are replaced by the linesRelay subscription set up in onAttach.
     */
    val linesLayer: GeoJsonLayer by lazy { GeoJsonLayer("pt_lines") }

    /**
     * As a BehaviorRelay it replays the last selected stop to new subscribers, so
     * drawWalkRouteToSelectedStop gets an already selected stop at once rather than waiting for
     * the timeout.
     */
    val selectedPointRelay = BehaviorRelay.create<Point>()
    /**
     * Replays the last camera position and bounds, so a new attach starts a stop query for the
     * last viewed area without any camera movement.
     */
    private val cameraIdleRelay = BehaviorRelay.create<Pair<CameraPosition, BoundingBox>>()
    /**
     * Replays the last collection on attach; distinctUntilChanged downstream skips re-emitting an
     * equal collection.
     */
    val linesRelay = BehaviorRelay.create<FeatureCollection>()
    val walkRouteResponseRelay = BehaviorRelay.create<WalkRouteResponse>()
    val stopDetailsResponseRelay = BehaviorRelay.create<StopDetailsResponse>()

    /**
     * clear() on detach disposes everything added here but keeps the container usable for the next
     * attach.
     */
    private val onDetachDisposable = CompositeDisposable()
    private var mapController: MapController? = null
    private var refreshStopDetailsDisposable: Disposable? = null
    private var walkRouteDisposable: Disposable? = null
    /**
     * Keyed by point id; read by the image factory, the click listener and the stops redraw.
     * Camera updates write to it only after observeOn(mainScheduler).
     */
    private val pointsMap = mutableMapOf<String, Point>()
    /**
     * The stop feature taken out of stopsLayer while that stop is shown on the selected layer,
     * kept so it can be put back when another stop is selected.
     */
    private var selectedStopFeature: Feature? = null

    @SuppressLint("CheckResult")
    override fun onAttach(mapProvider: MapProvider) {
        // Everything below runs only once the map is ready, and mapController stays null until
        // then.
        mapProvider.getMapAsync { mapController ->
            this@PublicTransportMapSearchable.mapController = mapController

            // image factory for markers, before the layers: a stops layer that already holds
            // features (attached to an earlier map) draws them as it is added
            mapController.addImageFactory(IMAGE_FACTORY_ID) { pointId ->
                if (pointId == selectedPointRelay.value?.id) {
                    drawableDelegate.getMapDrawable(requireNotNull(selectedPointRelay.value)).toBitmap()
                } else {
                    pointsMap[pointId]?.let { point ->
                        drawableDelegate.getMapDrawable(point).toBitmap()
                    }
                }
            }

            // pt_lines layer
            if (mapController.findLayer(linesLayer.name) == null) {
                // The findLayer guard avoids adding a second layer with the same name when the map
                // already holds one.
                mapController.addLayer(linesLayer)
            }

            // pt_walking_path layer
            if (mapController.findLayer(walkingPathLayer.name) == null) {
                mapController.addLayer(walkingPathLayer)
            }

            // pt_stops layer
            if (mapController.findLayer(stopsLayer.name) == null) {
                mapController.addLayer(stopsLayer)
            }

            // pt_selected_stop layer
            if (mapController.findLayer(selectedStopLayer.name) == null) {
                mapController.addLayer(selectedStopLayer)
            }

            // map camera and click listeners
            mapController.addOnCameraIdleListener(this)
            // Stops the click and camera callbacks from running before the layers they touch
            // exist.
            mapController.addOnFeatureClickListener(onFeatureClickListener)

            // draw pt lines on map
            val drawLinesOnMapDisposable: Disposable = linesRelay
                .distinctUntilChanged()
                .map { featureCollection ->
                    // if features has line-type property
                    // if it's "highlighted", set strokeWidth to be bigger
                    // else set strokeWidth to be default
                    featureCollection.features.map { feature ->
                        if (feature.geometry is LineString) {
                            // A feature with no properties or no line-type value is treated as
                            // "default".
                            val lineType: String =
                                feature.properties?.getPrimitiveOrNull(PROPERTY_TRANSIT_LINES_TYPE)
                                    ?.string ?: TYPE_DEFAULT

                            // For example, line-type "highlighted" gives width 6, while "default"
                            // or any other value gives 2. Non-line geometries pass through
                            // unchanged.
                            val width = when (lineType) {
                                TYPE_HIGHLIGHTED -> 6
                                else -> 2
                            }
                            feature.withProperties {
                                strokeWidth(width)
                            }
                        } else feature
                    }.toFeatureCollection()
                }
                .subscribeOn(computationScheduler)
                .observeOn(mainScheduler)
                .subscribe(
                    { featureCollection: FeatureCollection ->
                        linesLayer.features = featureCollection
                    },
                    Timber::e
                )

            // Tied to detach, so a new attach builds a fresh subscription.
            drawLinesOnMapDisposable.addTo(onDetachDisposable)

            // Runs on every attach, so a selected stop, or the nearest stop found after the
            // timeout, gets a walk route right away.
            drawWalkRouteToSelectedStop()

            // The first idle event passes at once and later ones are debounced by 200 ms. Equal
            // camera and bounds pairs are dropped, and zoom below 13 triggers no fetch.
            cameraIdleRelay

                .takeFirstThenDebounce(MAP_CAMERA_DEBOUNCE_TIME_MS, TimeUnit.MILLISECONDS)
                .subscribeOn(computationScheduler)
                .distinctUntilChanged()
                .map { (cameraPosition, boundingBox) -> cameraPosition.zoom to boundingBox }
                .filter { (zoom, _) -> zoom >= PUBLIC_TRANSPORT_MIN_ZOOM }
                .map { (_, boundingBox) ->
                    val center = Location(boundingBox.center.latitude, boundingBox.center.longitude)
                    // The northeast corner's distance from the centre is half the box diagonal, so
                    // the query circle covers the whole visible rectangle.
                    val radius = boundingBox.northEast.distanceTo(boundingBox.center)
                    // switchMap drops the previous area's streams when a new area arrives, so
                    // updates for an area the camera has left no longer reach pointsMap.
                    MapArea(center, radius)
                }
                .switchMap { mapArea ->
                    Observable.merge(
                        ptConfig.stopInteractor.getOrUpdateData(Observable.just(mapArea)),
                        ptConfig.parkAndRideInteractor.getOrUpdateData(Observable.just(mapArea))
                    )
                        .buffer(MAP_UPDATE_ITEMS_BUFFERING_TIME_MS, TimeUnit.MILLISECONDS)
                        .filter { it.isNotEmpty() }
                        .observeOn(mainScheduler)
                        .doOnNext {
                            // Entries are applied in arrival order, so within one buffer a later
                            // removal of an id wins over an earlier store. Action values other
                            // than 0 to 3 leave the map unchanged.
                            it.forEach { entry ->
                                // actions 0, 1 and 3 store the point, 2 removes it
                                when (entry.action) {
                                    0,
                                    1 -> pointsMap[entry.item.id] = entry.item
                                    2 -> pointsMap.remove(entry.item.id)
                                    3 -> pointsMap[entry.item.id] = entry.item
                                }
                            }
                        }
                        .subscribeOn(ioScheduler)
                }
                .observeOn(mainScheduler)
                .subscribe(
                    {
                        // Rebuilds the whole stop collection from pointsMap after each non-empty
                        // buffer, instead of patching single features.
                        val featureList = pointsMap.values.map { point ->
                            val coordinates =
                                point.location.let {
                                    positionOf(
                                        it.longitude.toDouble(),
                                        it.latitude.toDouble()
                                    )
                                }

                            // The feature id and the marker symbol are both the point id, the same
                            // key used by pointsMap and the image factory.
                            com.cynenix.geojson.Point(coordinates, null).withProperties(point.id) {
                                markerSymbol(point.id)
                                markerRotation(point.rotation ?: 0f)
                                // Marks stops clickable; the selected copy uses clickDisabled
                                // instead.
                                to(PROPERTY_CLICK_ENABLED_NAME, PROPERTY_CLICK_ENABLED_VALUE)
                            }
                        }
                            .filter { it.id != selectedStopFeature?.id }
                            .toFeatureCollection()

                        // The selected stop is filtered out above so it is drawn only on the
                        // selected-stop layer, not twice.
                        stopsLayer.features = featureList
                    },
                    Timber::e
                ).addTo(onDetachDisposable)
        }
    }

    override fun onDetach(mapProvider: MapProvider) {
        // Disposing first stops pending emissions from writing into layers that are being cleared
        // below.
        onDetachDisposable.clear()

        mapController?.removeOnFeatureClickListener(onFeatureClickListener)
        mapController?.removeOnCameraIdleListener(this)
        mapController?.removeImageFactory(IMAGE_FACTORY_ID)

        // The layer objects are lazy and outlive detach, so their features are cleared here to
        // keep old data off the next map.
        linesLayer.features = null
        walkingPathLayer.features = null
        stopsLayer.features = null
        selectedStopLayer.features = null

        selectedMarkerAnimator.cancel()
        markerAnimator.cancel()

        mapController?.removeLayer(linesLayer)
        mapController?.removeLayer(walkingPathLayer)
        mapController?.removeLayer(stopsLayer)
        mapController?.removeLayer(selectedStopLayer)

        // Stops from the old session are dropped; the replayed camera pair refills the map on the
        // next attach.
        pointsMap.clear()

        mapController = null
    }

    override fun content(): Fragment = PublicTransportRootFragment()

    override fun displayName(): String = ptConfig.displayName

    override fun icon(): Drawable = drawableDelegate.getDrawable(R.drawable.msp_ic_public_transport)

    override fun mspCategoryType(): MspCategoryType = MspCategoryType.PublicTransport

    override fun providerId(): String = ptConfig.providerId

    /**
     * Ignored until a map controller is attached.
     */
    override fun onCameraIdle() {
        mapController?.let { mapController ->
            cameraIdleRelay.accept(
                mapController.cameraPosition to mapController.projection.boundingBox
            )
        }
    }

    /**
     * Acts only on clicks in the stops layer, so clicks on lines, the path or the selected marker
     * do nothing here.
     */
    @SuppressLint("CheckResult")
    private val onFeatureClickListener: (GeoJsonLayer, Feature) -> Unit =
        { geoJsonLayer, feature ->
            if (geoJsonLayer == stopsLayer) {
                // A clicked stop feature must carry an id; an id missing from pointsMap skips
                // selection and the details fetch.
                val point = pointsMap[requireNotNull(feature.id)]
                if (point != null) {
                    selectedPointRelay.accept(point)
                    drawSelectedStopOnMap()

                    // Disposing the previous request keeps a slower, older details response from
                    // overwriting the newer stop's details.
                    refreshStopDetailsDisposable?.dispose()
                    refreshStopDetailsDisposable = stationInteractor.getDetails(point, ptConfig.providerId)
                        .subscribeOn(ioScheduler)
                        .observeOn(mainScheduler)
                        .subscribe(
                            { stopDetailsResponse ->
                                stopDetailsResponseRelay.accept(stopDetailsResponse)
                            },
                            { error ->
                                Timber.e(error)
                            }
                        )
                }
                // Runs even when the id was not found, so the route then targets whatever point
                // selectedPointRelay last held.
                drawWalkRouteToSelectedStop()
            }
        }

    /**
     * Order matters: first the previously selected feature goes back into stopsLayer, then the new
     * selection is drawn, and last its feature is pulled out of stopsLayer.
     */
    private fun drawSelectedStopOnMap() {
        selectedStopFeature?.also { feature ->
            stopsLayer.addFeature(feature)
        }
        selectedStopLayer.features = selectedPointRelay.value
            ?.let { point ->
                val id = point.id
                val coordinates = point.location.let {
                    positionOf(it.longitude.toDouble(), it.latitude.toDouble())
                }

                com.cynenix.geojson.Point(coordinates, null).withProperties(id) {
                    markerSymbol(id)
                    markerRotation(point.rotation ?: 0f)
                    clickDisabled()
                }
            }?.let { feature ->
                // Increase the original scale factor
                val currentScale: Float = feature.properties
                    ?.getPrimitiveOrNull(PROPERTY_MARKER_SCALE)
                    ?.floatOrNull ?: DEFAULT_MARKER_SCALE

                // The current scale is kept as the original so it can be restored. With no
                // marker-scale set, 1 × 1.5 gives a selected scale of 1.5.
                val newFeature: Feature = feature.withProperties {
                    to(PROPERTY_MARKER_ORIGINAL_SCALE, currentScale)
                    markerScale(currentScale * SELECTED_MARKER_SCALE_COEFFICIENT)
                }

                FeatureCollection.fromFeatures(newFeature)
            }

        // The removed feature is kept so the next call can return it to stopsLayer. If the stop
        // was not in the layer, this stores null.
        selectedPointRelay.value?.let { point ->
            point.id?.let { selectedId ->
                selectedStopFeature = stopsLayer
                    .getFeaturesOrEmpty()
                    .firstOrNull { feature -> feature.id == selectedId }

                // Removing the selected stop from the stops layer leaves it drawn only on the
                // selected layer.
                stopsLayer.removeFeature(selectedId)
            }
        }
    }

    /**
     * Every response, failures included, is published to stopDetailsResponseRelay. Only a Success
     * goes on to become the selected point; a Success with null stopDetails ends the stream with
     * an error.
     */
    private fun getNearestStation(): Observable<Point> =
        stationInteractor
            .getNearestStop(providerId = ptConfig.providerId)
            .doOnNext { response ->
                stopDetailsResponseRelay.accept(response)
            }
            .filter { response ->
                response is StopDetailsResponse.Success
            }
            .map { response -> response as StopDetailsResponse.Success }
            .map<Point> { response -> requireNotNull(response.stopDetails).toPoint() }
            .doOnNext { point -> selectedPointRelay.accept(point) }

    /**
     * Replaces any running route request, since CompositeDisposable.remove also disposes the
     * removed subscription.
     */
    private fun drawWalkRouteToSelectedStop() {
        // fall back to the nearest stop when no point is selected in time
        walkRouteDisposable?.let { onDetachDisposable.remove(it) }
        // A BehaviorRelay with a value emits on subscribe, so the 100 ms timeout switches to the
        // nearest-station lookup only when no stop has been selected yet.
        walkRouteDisposable = selectedPointRelay
            .timeout(SELECTED_POINT_TIMEOUT_MS, TimeUnit.MILLISECONDS, getNearestStation())
            .firstElement()
            .flatMap { point ->
                walkingPathFeatureMaybe(
                    permissionUpdates = permissionUpdates.locationPermissionUpdates,
                    locationUpdates = locationManager.locationUpdates,
                    searchService = searchService,
                    ioScheduler = ioScheduler,
                    computationScheduler = computationScheduler,
                    destination = point.location.locationString()
                )
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(
                { (walk, feature) ->
                    walkingPathLayer.features = FeatureCollection.fromFeatures(feature)

                    walkRouteResponseRelay.accept(
                        WalkRouteResponse.Successful(
                            walk
                        )
                    )

                    // Fits the camera to the route's bounds with 128 padding. A route feature
                    // without a bbox throws inside this callback.
                    mapController?.animateCamera(
                        BoundingBoxUpdate(
                            requireNotNull(feature.bbox).toBoundingBox(),
                            WALK_PATH_BOUNDING_BOX_PADDING
                        )
                    )

                    // Draws the selected stop after routing, which also covers a point chosen by
                    // the nearest-station fallback that was never drawn.
                    drawSelectedStopOnMap()
                },
                { throwable ->
                    Timber.e(throwable)
                    // On failure the old path is cleared and NoWalkRoute is published. A Maybe
                    // that completes empty runs neither callback and leaves the previous path as
                    // it was.
                    walkingPathLayer.features = null
                    walkRouteResponseRelay.accept(
                        WalkRouteResponse.NoWalkRoute
                    )
                }
            ).addTo(onDetachDisposable)
    }

    companion object {
        /**
         * Shared by the stops layer's minimum zoom and the camera filter that gates stop fetching.
         */
        private const val PUBLIC_TRANSPORT_MIN_ZOOM = 13f

        private const val PROPERTY_CLICK_ENABLED_NAME = "click"
        private const val PROPERTY_CLICK_ENABLED_VALUE = "enabled"

        private const val IMAGE_FACTORY_ID = "image_factory_id"

        private const val WALK_LINE_STROKE_WIDTH = 3
        /**
         * Padding used when fitting the camera to a walking route.
         */
        private const val WALK_PATH_BOUNDING_BOX_PADDING = 128

        // map camera debounce value
        private const val MAP_CAMERA_DEBOUNCE_TIME_MS: Long = 200

        // map updates buffering value
        private const val MAP_UPDATE_ITEMS_BUFFERING_TIME_MS: Long = 200

        // wait for a selected point before looking up the nearest stop
        private const val SELECTED_POINT_TIMEOUT_MS: Long = 100

        private const val PROPERTY_TRANSIT_LINES_TYPE = "line-type"
        private const val TYPE_HIGHLIGHTED = "highlighted"
        private const val TYPE_DEFAULT = "default"

        private const val PROPERTY_MARKER_SCALE = "marker-scale"
        private const val PROPERTY_MARKER_ORIGINAL_SCALE = "originalMarkerScale"

        private const val DEFAULT_MARKER_SCALE: Float = 1f
        /**
         * Multiplies the selected marker's current scale, for example 1 becomes 1.5.
         */
        private const val SELECTED_MARKER_SCALE_COEFFICIENT: Float = 1.5f
    }
}

/**
 * The first item at once, every later one only after [timeout] without a newer one.
 */
internal fun <T> Observable<T>.takeFirstThenDebounce(timeout: Long, unit: TimeUnit): Observable<T> =
    publish { shared -> Observable.merge(shared.take(1), shared.skip(1).debounce(timeout, unit)) }
