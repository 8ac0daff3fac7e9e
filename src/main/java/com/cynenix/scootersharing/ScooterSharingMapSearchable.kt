/*
 * Connects one scooter-sharing provider to a shared map: once the map is ready it is handed to
 * MapDrawableDelegate, and each camera-idle viewport goes through cameraIdleRelay into
 * vehiclesInteractor. The vehicle change entries that come back are batched and merged into the
 * delegate's regular marker layer. Selecting a point moves its marker into the selected layer and
 * starts loading operating areas, a walking path and, for vehicles, details; deselecting reverses
 * this. Both paths read and write the delegate's pointMap cache. Marker-stream work is held in
 * disposables and selection work in selectionDisposables, so a new selection cancels only the
 * previous selection's requests.
 */
package com.cynenix.scootersharing

import android.app.Application
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.geojson.withProperties
import com.cynenix.mapabstraction.toBoundingBox
import com.cynenix.msp.self.DeselectedMarkerStyle
import com.cynenix.msp.self.SelectedMarkerStyle
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.toMapArea
import com.cynenix.utils.walkingPathFeatureMaybe
import io.reactivex.rxkotlin.addTo
import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.geojson.FeatureCollection
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.OnCameraIdleListener
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.scootersharing.screen.root.RootFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.search.SearchService
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.model.Point
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import java.util.concurrent.TimeUnit
import timber.log.Timber

class ScooterSharingMapSearchable(
    private val application: Application,
    private val config: Configuration,
    private val pointsDetailInteractor: PointsDetailInteractor,
    private val vehiclesInteractor: GeofireInteractor,
    private val mapDrawableDelegate: MapDrawableDelegate,
    private val permissionUpdates: PermissionUpdates,
    private val locationManager: LocationManager,
    private val searchService: SearchService,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : MapSearchable,
    OnCameraIdleListener {
    /**
     * Set when the map arrives in onAttach and cleared in onDetach; while null, camera-idle events
     * and walking-path camera moves do nothing.
     */
    private var mapController: MapController? = null

    private val disposables by lazy { CompositeDisposable() }

    private val selectionDisposables by lazy { CompositeDisposable() }

    /**
     * A BehaviorRelay replays its latest value, so the vehicle stream subscribed later in onAttach
     * still gets the viewport pushed by the forced onCameraIdle call.
     */
    private val cameraIdleRelay: BehaviorRelay<Pair<Float, BoundingBox>> = BehaviorRelay.create()

    private val _selectedPointDetail: MutableLiveData<PointsDetailResponse?> by lazy {
        MutableLiveData<PointsDetailResponse?>()
    }

    /**
     * Read-only view: it holds details for a selected VehiclePoint and becomes null on
     * deselection.
     */
    val selectedPointDetail: LiveData<PointsDetailResponse?> = _selectedPointDetail

    override fun mspCategoryType(): MspCategoryType = MspCategoryType.ScooterSharing

    override fun displayName(): String = config.displayName

    override fun providerId(): String = config.providerId

    override fun icon() = requireNotNull(application.getDrawableCompat(config.mspSelectorDrawableRes))

    override fun content() =
        RootFragment.newInstance(config.providerId)

    override fun onCameraIdle() {
        mapController?.run {
            // Each idle camera emits the zoom paired with the visible bounding box.
            cameraIdleRelay.accept(cameraPosition.zoom to projection.boundingBox)
        }
    }

    override fun onAttach(mapProvider: MapSearchable.MapProvider) {
        mapProvider.getMapAsync { mapController ->
            this.mapController = mapController
            // The delegate reports a tapped point or null; focus is requested for this provider
            // only when a point was tapped.
            mapDrawableDelegate.mapReady(mapController) { point ->
                selectPoint(point)
                if (point != null) {
                    mapProvider.requestFocus(config.providerId)
                }
            }
            mapController.addOnCameraIdleListener(this)

            // Force loading
            onCameraIdle()

            // Change entries are collected in 200 ms windows and empty windows are dropped, so the
            // marker layer is rebuilt at most once per window with data.
            vehiclesInteractor.getOrUpdateData(cameraIdleRelay.toMapArea(computationScheduler))
                .buffer(
                    200L, TimeUnit.MILLISECONDS
                )
                .filter { it.isNotEmpty() }
                .observeOn(mainScheduler)
                .subscribe({ changeSet ->
                    val mapDrawableDelegate = mapDrawableDelegate

                    // prepare marker list collection
                    val markerSource = mapDrawableDelegate.layerMarkers
                    // Works on a copy of the current features; a layer with no features starts
                    // from an empty list.
                    val currentMarkers =
                        markerSource.features?.features?.toMutableList() ?: mutableListOf()

                    // split off points that are currently selected as markers, only their cache is updated
                    val (selectedEntries, entries) = changeSet.partition { entry ->
                        mapDrawableDelegate.layerSelectedMarkers.features.let {
                            // Points in the selected layer skip the marker updates so an update
                            // cannot add them to the regular layer as well. selectPoint puts them
                            // back there from their cached point on deselection.
                            it?.isNotEmpty() == true && it.any { feature ->
                                feature.id == entry.item.id
                            }
                        }
                    }
                    // Selected points get only a cache update: action 2 drops the cached point,
                    // and actions 0, 1 and 3 store the latest one.
                    for (entry in selectedEntries) {
                        when (entry.action) {
                            0, 1, 3 -> mapDrawableDelegate.pointMap[entry.item.id] = entry.item
                            2 -> mapDrawableDelegate.pointMap.remove(entry.item.id)
                        }
                    }

                    // process all updates and replace markers in the current markers collection
                    for (entry in entries) {
                        when (entry.action) {
                            0, 1, 3 -> {
                                // When toFeature yields null the entry is skipped entirely,
                                // including its cache update.
                                with(mapDrawableDelegate) { entry.item.toFeature() }?.let {
                                    // cache the point by its id
                                    mapDrawableDelegate.pointMap[entry.item.id] = entry.item
                                    // replace the old marker if it still exists
                                    with(currentMarkers.indexOfFirst { it.id == entry.item.id }) {
                                        // Replacing in place at the found index keeps one marker
                                        // per id; for example, an id already at index 3 is
                                        // overwritten there, and an unseen id is appended.
                                        if (this >= 0) {
                                            currentMarkers[this] = it
                                        } else {
                                            currentMarkers.add(it)
                                        }
                                    }
                                }
                            }
                            2 -> {
                                // remove point from a cache
                                mapDrawableDelegate.pointMap.remove(entry.item.id)
                                // remove old marker if still exists
                                with(currentMarkers.firstOrNull { it.id == entry.item.id }) {
                                    // Only the first feature with a matching id is removed.
                                    if (this != null) {
                                        currentMarkers.remove(this)
                                    }
                                }
                            }
                        }
                    }

                    // create new features collection and submit it back
                    markerSource.features = currentMarkers.toFeatureCollection()
                }, { Timber.e(it) }).addTo(disposables)

            // A tap on the map outside a marker clears the selection.
            mapController.addOnMapClickListener(::mapClicked)
        }
    }

    override fun onDetach(mapProvider: MapSearchable.MapProvider) {
        // Deselect first so the selected marker returns to the regular layer and pending selection
        // and area work is stopped before the vehicle stream is cleared.
        selectPoint(null)
        disposables.clear()
        mapProvider.getMapAsync { mapController ->
            mapDrawableDelegate.reclaimMap(mapController)
            mapController.removeOnCameraIdleListener(this)
            mapController.removeOnMapClickListener(::mapClicked)
        }
        // Cleared at once, while listener removal waits for the asynchronous map callback.
        mapController = null
    }

    private fun mapClicked() {
        selectPoint(null)
    }

    /**
     * Handles both selecting and deselecting: any previous selection's path and detail requests
     * are cancelled and its polyline removed before the new state is built.
     */
    private fun selectPoint(point: Point?) {
        selectionDisposables.clear()
        mapDrawableDelegate.renderWalkPolyline(null)
        with(mapDrawableDelegate) {

            // Collected before the layer is emptied, from each selected point's latest cached
            // point, so a point removed meanwhile gets no marker. This is null when nothing was
            // selected.
            val deselectedMarkers = layerSelectedMarkers.features?.mapNotNull {
                // we need to untangle all selected feature properties here
                pointMap[it.id]?.toFeature()?.withProperties(DeselectedMarkerStyle)
            }
            // Emptied only after the deselected markers above have been collected from it.
            layerSelectedMarkers.features = null

            selectedMarkerAnimator.cancel()
            // Null means nothing was selected; an empty list means no selected point had a cached
            // feature left.
            if (deselectedMarkers != null) {
                // put the deselected markers back to the regular markers layer
                if (deselectedMarkers.isNotEmpty()) {
                    // The list is spread into the vararg parameter so all markers are added in one
                    // call.
                    layerMarkers.addFeature(*deselectedMarkers.toTypedArray())
                }
            }

            if (point != null) {
                // Operating areas load only while the area layer is empty, so switching from one
                // point to another keeps the areas already shown.
                if (layerArea.features.isNullOrEmpty()) {
                    val areaColor =
                        ContextCompat.getColor(application, configuration.operatingAreaFillColor)
                    val strokeColor =
                        ContextCompat.getColor(application, configuration.operatingAreaStrokeColor)

                    // Kept on the delegate so a later deselection can dispose a load that has not
                    // finished.
                    areasDisposable = areasProvider.providePolygons(areaColor, strokeColor)
                        .observeOn(mainScheduler)
                        .subscribe({ layerArea.features = it }, TimberErrorLogger())
                }

                val selectedMarker = point.toFeature()?.let {
                    // mark it as the selected point
                    it.withProperties(SelectedMarkerStyle)
                }
                layerSelectedMarkers.features =
                    selectedMarker?.let { FeatureCollection.fromFeatures(it) }

                // Removing the point from the regular layer keeps its marker from being drawn
                // twice.
                layerMarkers.removeFeature(point.id)
            } else {
                // Deselection stops an unfinished area load and clears the drawn areas.
                if (areasDisposable?.isDisposed == false) {
                    areasDisposable?.dispose()
                }
                layerArea.features = null
            }
        }
        if (point != null) {
            // Builds the walking path to the point's location from the location permission and
            // location update streams; it belongs to selectionDisposables, so the next selectPoint
            // call cancels it.
            walkingPathFeatureMaybe(
                permissionUpdates.locationPermissionUpdates,
                locationManager.locationUpdates,
                searchService,
                ioScheduler,
                computationScheduler,
                point.location.locationString()
            )
                .observeOn(mainScheduler)
                .subscribe({ (_, polyline) ->
                    with(mapDrawableDelegate) {
                        renderWalkPolyline(polyline)
                        mapController?.run {
                            // requireNotNull throws when the polyline has no bounding box;
                            // RxJava's lambda observer passes that to the error consumer, which
                            // logs it.
                            val bbox = requireNotNull(polyline.bbox).toBoundingBox()
                            // Frames the whole path with a padding of 32 * 4 = 128.
                            animateCamera(BoundingBoxUpdate(bbox, 32 * 4))
                        }
                    }
                }, {
                    Timber.e(it)
                })
                .addTo(selectionDisposables)

            // Details are requested only for vehicle points; when the interactor returns a null
            // source, nothing is subscribed.
            if (point is VehiclePoint) {
                pointsDetailInteractor.getVehicleDetails(config.providerId, point.id)?.observeOn(
                    mainScheduler
                )?.subscribe({
                    _selectedPointDetail.value = it
                }, {
                    Timber.e(it)
                })?.addTo(selectionDisposables)
            }
        } else {
            // Deselection clears the exposed details so observers stop showing the last vehicle.
            _selectedPointDetail.value = null
        }
    }
}
