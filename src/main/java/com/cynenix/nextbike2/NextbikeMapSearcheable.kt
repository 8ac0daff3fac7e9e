/*
 * Connects a bike-sharing provider to a shared map. Once the map is ready, each camera-idle zoom
 * and bounding box goes through a relay into both geo interactors, and their merged entry streams
 * rebuild the marker layer held by MapDrawableDelegate. A point reported by the delegate becomes
 * the selection: areas are shown, the point's normal marker is hidden, and walking-path and detail
 * requests publish results through two LiveData properties. Map-wide subscriptions live in
 * disposables until detach; selection requests live in selectionDisposables and are cleared on
 * every new selection.
 */
package com.cynenix.nextbike2

import android.app.Application
import android.graphics.drawable.Drawable

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.firebase.msp.interactor.GeofireInteractor
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.OnCameraIdleListener
import com.cynenix.mapabstraction.toBoundingBox
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.utils.getDrawableCompat
import com.cynenix.utils.toMapArea
import com.cynenix.utils.walkingPathFeatureMaybe
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.nextbike2.screen.root.NextbikeRootFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.search.SearchService
import com.cynenix.search.map.MapArea
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.model.Point
import com.cynenix.search.model.Walk
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import java.util.concurrent.TimeUnit

import kotlin.Pair

import timber.log.Timber

/**
 * Three schedulers divide the work: ioScheduler and computationScheduler go to the map-area and
 * walking-path helpers, and every subscriber here switches to mainScheduler before touching map
 * layers or LiveData.
 */
class NextbikeMapSearcheable(
    private val application: Application,
    private val vehiclesInteractor: GeofireInteractor,
    private val stationsInteractor: GeofireInteractor,
    private val mapDrawableDelegate: MapDrawableDelegate,
    private val pointsDetailInteractor: PointsDetailInteractor,
    private val searchService: SearchService,
    private val permissionUpdates: PermissionUpdates,
    private val locationManager: LocationManager,
    private val mainScheduler: Scheduler,
    private val ioScheduler: Scheduler,
    private val computationScheduler: Scheduler
) : MapSearchable, OnCameraIdleListener {

    override fun providerId(): String = "nextbike"
    override fun icon(): Drawable = requireNotNull(application.getDrawableCompat(R.drawable.nextbike_ic_bike_sharing))
    override fun displayName(): String = "Nextbike"
    override fun mspCategoryType(): MspCategoryType = MspCategoryType.BikeSharing
    override fun content(): Fragment = NextbikeRootFragment()

    /**
     * Cleared rather than disposed on detach, so the same lazily created composite can hold
     * subscriptions again after a later attach.
     */
    private val disposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Holds only the walk and detail requests of the current selection, so a slow response for an
     * earlier point is cancelled before it can overwrite a newer one.
     */
    private val selectionDisposables: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    /**
     * Set when the map arrives in onAttach and reset on detach; onCameraIdle and the walk camera
     * animation do nothing while it is null.
     */
    private var mapController: MapController? = null

    /**
     * A BehaviorRelay keeps the last zoom and bounding box, so a new subscriber to the map-area
     * stream gets the current viewport at once.
     */
    private val cameraIdleRelay: BehaviorRelay<Pair<Float, BoundingBox>> =
        BehaviorRelay.create()

    /**
     * Set only after a detail request succeeds, pairing the point with its response, and set to
     * null when the selection is cleared.
     */
    private val _selectedPoint: MutableLiveData<Pair<Point, PointsDetailResponse>?> by lazy {
        MutableLiveData<Pair<Point, PointsDetailResponse>?>()
    }
    val selectedPoint: LiveData<Pair<Point, PointsDetailResponse>?> = _selectedPoint
    /**
     * Receives the walk from the most recent successful walking-path request.
     */
    private val _selectedPointWalk: MutableLiveData<Walk> by lazy {
        MutableLiveData<Walk>()
    }
    val selectedPointWalk: LiveData<Walk> = _selectedPointWalk

    override fun onAttach(mapProvider: MapSearchable.MapProvider) {
        mapProvider.getMapAsync { mapController ->
            this.mapController = mapController
            // The delegate calls back with a point or null; a non-null point also asks the map
            // provider to focus this provider's id.
            mapDrawableDelegate.mapReady(mapController) {
                selectPoint(it)
                if (it != null) {
                    mapProvider.requestFocus(providerId())
                }
            }

            mapController.addOnCameraIdleListener(this)
            // Pushes the current viewport immediately, so data loads without waiting for the user
            // to move the camera.
            onCameraIdle()

            // One map-area stream drives both interactors, so vehicles and stations are queried
            // for the same viewport.
            val mapAreas: Observable<MapArea> = cameraIdleRelay
                .toMapArea(computationScheduler)

            val vehicleEntries = vehiclesInteractor.getOrUpdateData(mapAreas)

            val stationEntries = stationsInteractor.getOrUpdateData(mapAreas)

            // Entries are batched for 200 ms so a burst of updates rewrites the marker layer once;
            // for example, 40 entries in one window produce a single assignment to
            // layerMarkers.features. Empty windows are dropped.
            Observable.merge(vehicleEntries, stationEntries)
                .buffer(200, TimeUnit.MILLISECONDS)
                .filter { it.isNotEmpty() }
                .observeOn(mainScheduler)
                .subscribe({ entries ->
                    val currentFeatures =
                        mapDrawableDelegate.layerMarkers.features?.features?.toMutableList()
                            ?: mutableListOf()
                    // Entries for a point already shown in the selected-markers layer are kept out
                    // of the normal marker layer while it is selected, but still update pointMap,
                    // so deselection puts back its latest marker, or none once it was removed.
                    val selectedFilteredEntries = entries.filter { entry ->
                        mapDrawableDelegate.layerSelectedMarkers.features?.let { featureCollection ->
                            featureCollection.isNotEmpty() && featureCollection.find { it.id == entry.item.id } != null
                        } == true
                    }
                    // minus drops every entry found in selectedFilteredEntries, leaving only
                    // entries for points not currently selected.
                    val filteredEntries =
                        entries.toMutableList().let { it.minus(selectedFilteredEntries) }
                    selectedFilteredEntries.forEach { entry ->
                        if (entry.action == 2) mapDrawableDelegate.pointMap.remove(entry.item.id)
                        else mapDrawableDelegate.pointMap[entry.item.id] = entry.item
                    }
                    filteredEntries.forEach { entry ->
                        when (entry.action) {
                            // Adds or replaces a marker. If toFeature returns null, the entry is
                            // skipped and pointMap is not updated. Example: with feature ids [a,
                            // b], an entry for b replaces index 1 in place, while an entry for c
                            // is appended at index 2.
                            0, 1 -> {
                                with(entry.item) {
                                    mapDrawableDelegate.toFeature(this)?.let { feature ->
                                        mapDrawableDelegate.pointMap[id] = this
                                        currentFeatures
                                            .indexOfFirst { it.id == entry.item.id }
                                            .let { id ->
                                                if (id >= 0) {
                                                    currentFeatures[id] = feature
                                                } else {
                                                    currentFeatures.add(feature)
                                                }
                                            }
                                    }
                                }
                            }
                            // Drops both the cached point and its feature; an id that is not
                            // present is ignored.
                            2 -> {
                                mapDrawableDelegate.pointMap.remove(entry.item.id)
                                currentFeatures
                                    .find { it.id == entry.item.id }?.let {
                                        currentFeatures.remove(it)
                                    }
                            }
                            // Treated exactly like 0 and 1: the feature is replaced in place or
                            // appended.
                            3 -> {
                                with(entry.item) {
                                    mapDrawableDelegate.toFeature(this)?.let { feature ->
                                        mapDrawableDelegate.pointMap[id] = this
                                        currentFeatures
                                            .indexOfFirst { it.id == entry.item.id }
                                            .let { id ->
                                                if (id >= 0) {
                                                    currentFeatures[id] = feature
                                                } else {
                                                    currentFeatures.add(feature)
                                                }
                                            }
                                    }
                                }
                            }
                        }
                    }
                    // The whole edited list is written back at once, which redraws the layer a
                    // single time per batch.
                    mapDrawableDelegate.layerMarkers.features =
                        currentFeatures.toFeatureCollection()
                }, { Timber.e(it) }).addTo(disposables)

            // Any click on the map clears the selection through mapClicked.
            mapController.addOnMapClickListener(this::mapClicked)
        }
    }

    /**
     * Each idle position becomes a new relay value, which triggers another map-area query for both
     * interactors.
     */
    override fun onCameraIdle() {
        mapController?.let { controller ->
            cameraIdleRelay.accept(
                Pair(
                    controller.cameraPosition.zoom,
                    controller.projection.boundingBox
                )
            )
        }
    }

    /**
     * Clearing the selection first disposes in-flight walk and detail requests and resets
     * selectedPoint to null before map subscriptions are cleared.
     */
    override fun onDetach(mapProvider: MapSearchable.MapProvider) {
        selectPoint(null)

        // clear, not dispose, keeps the composite usable for the next onAttach.
        disposables.clear()
        mapProvider.getMapAsync { mapController ->
            mapDrawableDelegate.reclaimMap(mapController)
            mapController.removeOnCameraIdleListener(this@NextbikeMapSearcheable)
            mapController.removeOnMapClickListener(this::mapClicked)
        }
        // Nulled immediately rather than inside the async callback, so onCameraIdle stops pushing
        // viewports at once.
        mapController = null
    }

    // Registered as a function reference so the same listener can be removed again on detach.
    private fun mapClicked() {
        selectPoint(null)
    }

    /**
     * Each call first cancels the previous selection's requests, removes the walk polyline and
     * deselects the current point, so both a new point and null start from a clean state.
     */
    private fun selectPoint(point: Point?) {
        selectionDisposables.clear()
        mapDrawableDelegate.renderWalkPolyline(null)

        with(mapDrawableDelegate) {
            deselectPoint()

            if (point != null) {
                // Areas are requested only when the area layer is null or empty. A null features
                // value yields null, and null != false is true, so it counts as empty.
                if (layerArea.features?.isEmpty() != false) {
                    showAreas()
                }

                mapDrawableDelegate.selectPoint(point)
                // The point's normal marker is removed while it is shown as selected; the batch
                // handler keeps it out of that layer until deselection.
                layerMarkers.removeFeature(point.id)
            } else {
                // With nothing selected, any running area request is disposed and the area layer
                // is emptied.
                if (areasDisposable?.let { it.isDisposed.not() } == true) {
                    areasDisposable?.dispose()
                }
                layerArea.features = null
            }
        }

        if (point != null) {
            // Requests a walking route to the point from the location and permission streams. On
            // success it sets the walk LiveData, draws the polyline, and animates the camera to
            // the route's bounding box, passing 128 to BoundingBoxUpdate.
            walkingPathFeatureMaybe(
                    permissionUpdates.locationPermissionUpdates,
                    locationManager.locationUpdates,
                    searchService,
                    ioScheduler,
                    computationScheduler,
                    point.location.locationString()
                )
                .observeOn(mainScheduler)
                .subscribe({ (walk, walkFeature) ->
                    _selectedPointWalk.value = walk
                    mapDrawableDelegate.renderWalkPolyline(walkFeature)
                    // After detach, mapController is null and the camera is left where it is.
                    mapController?.let { mapController ->
                        mapController.animateCamera(
                            BoundingBoxUpdate(
                                requireNotNull(walkFeature.bbox)
                                    .toBoundingBox(),
                                128
                            )
                        )
                    }
                }, {
                    Timber.e(it)
                })
                .addTo(selectionDisposables)

            (point as? VehiclePoint)?.let {
                // The elvis chain tries VehiclePoint first, then StationPoint. If the interactor
                // returns null, the null-safe calls subscribe nothing.
                pointsDetailInteractor.getVehicleDetails(providerId(), point.id)
                    ?.observeOn(mainScheduler)
                    ?.subscribe({ detail ->
                        _selectedPoint.value = Pair(point, detail)
                    }, {
                        Timber.e(it)
                    })
                    ?.addTo(selectionDisposables)
            } ?: (point as? StationPoint)?.let {
                // Station details follow the same path as vehicle details; a success pairs the
                // point with its response in selectedPoint.
                pointsDetailInteractor.getStationDetails(providerId(), point.id)
                    ?.observeOn(mainScheduler)
                    ?.subscribe({ detail ->
                        _selectedPoint.value = Pair(point, detail)
                    }, {
                        Timber.e(it)
                    })
                    ?.addTo(selectionDisposables)
            }
        } else _selectedPoint.value = null
    }
}
