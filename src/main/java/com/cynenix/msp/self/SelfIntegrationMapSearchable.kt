/*
 * Shows one provider's vehicles and stations on a shared map and tracks which of them the user has
 * selected. onAttach waits for the map and hands it to MapDrawableDelegate. Each camera-idle zoom
 * and bounding box then becomes map areas that drive two Firebase geo queries, whose merged
 * entries are batched and written into the marker layer on the main scheduler. Selecting a point,
 * by tapping its marker or calling selectPoint, cancels the previous selection's requests, fetches
 * a walking route and vehicle or station details, and publishes them through two LiveData values.
 * onDetach clears the selection and subscriptions and removes the listeners registered in
 * onAttach.
 */
package com.cynenix.msp.self

import android.app.Application
import android.graphics.drawable.Drawable
import android.os.Bundle

import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.GenericTypeIndicator
import com.jakewharton.rxrelay2.BehaviorRelay
import com.cynenix.firebase.msp.interactor.RxGeofireWrapperInteractor
import com.cynenix.firebase.msp.model.Envelope
import com.cynenix.firebase.msp.model.FirebaseStationModel
import com.cynenix.firebase.msp.model.FirebaseVehicleModel
import com.cynenix.firebase.msp.model.PointConfiguration
import com.cynenix.firebase.msp.model.StationPoint
import com.cynenix.firebase.msp.model.VehiclePoint
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.OnCameraIdleListener
import com.cynenix.mapabstraction.toBoundingBox
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.utils.toMapArea
import com.cynenix.utils.walkingPathFeatureMaybe
import io.reactivex.rxkotlin.addTo
import com.cynenix.msp.points.PointsDetailResponse
import com.cynenix.msp.points.interactor.PointsDetailInteractor
import com.cynenix.msp.self.integration.configuration.SelfIntegrationConfiguration
import com.cynenix.msp.self.integration.screen.root.SelfIntegrationRootFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.search.SearchService
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.model.Point
import com.cynenix.search.model.Walk
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates

import dagger.Lazy

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable

import timber.log.Timber

import java.util.concurrent.TimeUnit

class SelfIntegrationMapSearchable(

    private val application: Application,

    private val config: SelfIntegrationConfiguration,

    private val pointsDetailInteractor: PointsDetailInteractor,

    private val firebaseDatabase: FirebaseDatabase,

    private val permissionUpdates: PermissionUpdates,

    private val locationManager: LocationManager,

    private val searchService: SearchService,

    private val mainScheduler: Scheduler,

    private val ioScheduler: Scheduler,

    private val computationScheduler: Scheduler

) : MapSearchable, OnCameraIdleListener {

    /**
     * Set only from the map callback in onAttach until onDetach; while it is null, onCameraIdle
     * and the walk camera animation do nothing.
     */
    private var mapController: MapController? = null

    /**
     * Holds the marker-stream subscription for the attached map; clear() in onDetach keeps the
     * composite usable for a later attach.
     */
    private val disposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * Holds only the current selection's walk and detail requests, so selectPoint can cancel them
     * without stopping the marker stream.
     */
    private val selectionDisposables: CompositeDisposable by lazy { CompositeDisposable() }

    /**
     * A BehaviorRelay keeps the latest value, so the map-area stream built in onAttach still
     * receives the position pushed by the onCameraIdle call made before it subscribes.
     */
    private val cameraIdleRelay = BehaviorRelay.create<Pair<Float, BoundingBox>>()

    private val mapDrawableDelegate = MapDrawableDelegate(config, application, firebaseDatabase, mainScheduler)

    private val pointConfiguration = PointConfiguration(config.providerId, config.providerId, "")

    /**
     * Reads the provider's v3/vehicles node; created on first use in onAttach and reused by later
     * attaches.
     */
    private val vehiclesInteractor by lazy {
        val reference = firebaseDatabase.getReference(config.providerId).child("v3").child("vehicles")
        RxGeofireWrapperInteractor(
            Lazy { reference },
            object : GenericTypeIndicator<Envelope<FirebaseVehicleModel>>() {},
            pointConfiguration
        )
    }

    /**
     * Same as vehiclesInteractor, but for the v3/stations node.
     */
    private val stationsInteractor by lazy {
        val reference = firebaseDatabase.getReference(config.providerId).child("v3").child("stations")
        RxGeofireWrapperInteractor(
            Lazy { reference },
            object : GenericTypeIndicator<Envelope<FirebaseStationModel>>() {},
            pointConfiguration
        )
    }

    /**
     * Selecting another point does not clear this, so it keeps the previous pair until the new
     * detail response arrives.
     */
    private val _selectedPoint by lazy { MutableLiveData<Pair<Point, PointsDetailResponse>?>() }

    val selectedPoint: LiveData<Pair<Point, PointsDetailResponse>?> = _selectedPoint

    private val _selectedPointWalk by lazy { MutableLiveData<Walk?>() }

    val selectedPointWalk: LiveData<Walk?> = _selectedPointWalk

    override fun mspCategoryType(): MspCategoryType {
        return config.providerType
    }

    override fun icon(): Drawable {
        // requireNotNull throws if the configured selector drawable cannot be loaded.
        return requireNotNull(AppCompatResources.getDrawable(application, config.mspSelectorDrawableRes))
    }

    override fun providerId(): String = config.providerId

    override fun displayName(): String = config.displayName

    override fun onAttach(mapProvider: MapSearchable.MapProvider) {

        mapProvider.getMapAsync { map ->
            mapController = map

            // The delegate reports marker taps here; the provider gets focus only for a real
            // point, not when the callback passes null.
            mapDrawableDelegate.mapReady(map) { point ->
                selectPoint(point)

                point?.apply {
                    mapProvider.requestFocus(providerId())
                }
            }

            map.addOnCameraIdleListener(this)
            // Pushes the current camera right away, so the first queries cover the visible area
            // without waiting for the camera to move.
            onCameraIdle()

            val mapAreas = cameraIdleRelay.toMapArea(computationScheduler)

            // Batches both streams into 200 ms windows, e.g. 50 entries in one window give a
            // single layer rewrite; empty windows are dropped.
            Observable.merge(
                vehiclesInteractor.getOrUpdateData(mapAreas),
                stationsInteractor.getOrUpdateData(mapAreas)
            ).buffer(200, TimeUnit.MILLISECONDS).filter { it.isNotEmpty() }
                .observeOn(mainScheduler)
                .subscribe({ entries ->
                    val markers = mapDrawableDelegate.layerMarkers.features?.features?.toMutableList() ?: mutableListOf()
                    // Every entry first updates pointMap, a selected point's too, so deselecting
                    // it puts back its latest marker, or none once it was removed. Entries for a
                    // point that is currently in the selected-markers layer are then skipped, so
                    // live updates cannot put a second copy of it into the normal marker layer.
                    entries
                        .onEach { entry ->
                            when (entry.action) {
                                // A point that toFeature cannot turn into a feature is not stored.
                                0, 1, 3 -> with(mapDrawableDelegate) { entry.item.toFeature() }?.let {
                                    mapDrawableDelegate.pointMap.put(entry.item.id, entry.item)
                                }
                                2 -> mapDrawableDelegate.pointMap.remove(entry.item.id)
                            }
                        }
                        .filterNot { entry ->
                            mapDrawableDelegate.layerSelectedMarkers.features?.let { markers ->
                                markers.any { marker ->
                                    marker.id == entry.item.id
                                }
                            } ?: false
                        }
                        .forEach { entry ->
                            // Action 2 removes the point, actions 0, 1 and 3 add or update it
                            when (entry.action) {
                                0, 1, 3 -> {
                                    // A point that toFeature cannot turn into a feature is ignored.
                                    with(mapDrawableDelegate) { entry.item.toFeature() }?.let { feature ->
                                        val markerIndex = markers.indexOfFirst {
                                            it.id == entry.item.id
                                        }

                                        if (markerIndex >= 0) {
                                            markers[markerIndex] = feature
                                        } else {
                                            markers.add(feature)
                                        }
                                    }
                                }
                                2 -> {
                                    // A removal for an id that is not in the layer changes
                                    // nothing.
                                    markers.find {
                                        it.id == entry.item.id
                                    }?.let {
                                        markers.remove(it)
                                    }
                                }
                            }
                        }

                    // Written back once per batch, so the layer is rebuilt once per window rather
                    // than once per entry.
                    mapDrawableDelegate.layerMarkers.features = markers.toFeatureCollection()
                }, Timber::e)
                .addTo(disposables)

            // A function reference, so the same listener can be removed again in onDetach
            map.addOnMapClickListener(::mapClicked)
        }
    }

    override fun onDetach(mapProvider: MapSearchable.MapProvider) {
        // Deselecting first cancels any pending walk and detail requests and resets the selected
        // point.
        selectPoint(null)
        // Stops the marker stream; the next onAttach subscribes a new one.
        disposables.clear()
        mapProvider.getMapAsync { reclaimedMapController ->
            mapDrawableDelegate.reclaimMap(reclaimedMapController)
            reclaimedMapController.removeOnCameraIdleListener(this)
            reclaimedMapController.removeOnMapClickListener(::mapClicked)
        }
        // Cleared at once, which can be before the getMapAsync callback above runs.
        mapController = null
    }

    override fun onCameraIdle() {
        mapController?.apply {
            // Pairs zoom with the visible bounding box; toMapArea turns this pair into the areas
            // the geo queries use.
            cameraIdleRelay.accept(cameraPosition.zoom to projection.boundingBox)
        }
    }

    override fun content(): SelfIntegrationRootFragment {
        return SelfIntegrationRootFragment().apply {
            arguments = Bundle(1).apply {
                // Fragment arguments survive system recreation, so the configuration travels as a
                // Parcelable under this key.
                putParcelable("selfIntegrationConfiguration", config)
            }
        }
    }

    /**
     * Registered as the map click listener, so a click on the map clears the selection.
     */
    private fun mapClicked() {
        selectPoint(null)
    }

    fun selectPoint(point: Point?) {
        // Cancelling first stops a late response for the old point from overwriting the new
        // selection.
        selectionDisposables.clear()
        // Removes the old route line before the new route, if any, arrives.
        mapDrawableDelegate.renderWalkPolyline(null)
        mapDrawableDelegate.selectPoint(point)

        point?.apply {
            walkingPathFeatureMaybe(
                permissionUpdates.locationPermissionUpdates,
                locationManager.locationUpdates,
                searchService,
                ioScheduler,
                computationScheduler,
                location.locationString()
            )
                .observeOn(mainScheduler)
                .subscribe({ (walk, walkFeature) ->
                    _selectedPointWalk.value = walk
                    mapDrawableDelegate.renderWalkPolyline(walkFeature)
                    // Frames the whole route with 128 padding; a walk feature without a bbox makes
                    // requireNotNull throw, and that error is passed to Timber::e.
                    mapController?.animateCamera(BoundingBoxUpdate(requireNotNull(walkFeature.bbox).toBoundingBox(), 128))
                }, Timber::e)
                .apply {
                    // Added so that a new selection or onDetach disposes a walk request that is
                    // still pending.
                    selectionDisposables.add(this)
                }

            // Points of any other type get no detail request, so _selectedPoint keeps its earlier
            // value.
            when (point) {
                is VehiclePoint -> {
                    // The interactor can return null, in which case nothing is subscribed and no
                    // details are published.
                    pointsDetailInteractor.getVehicleDetails(providerId(), point.id)
                        ?.observeOn(mainScheduler)
                        .apply {
                            this?.subscribe({ pointsDetailResponse: PointsDetailResponse ->
                                _selectedPoint.value = point to pointsDetailResponse
                            }, Timber::e)?.addTo(selectionDisposables)
                        }
                }
                is StationPoint -> {
                    pointsDetailInteractor.getStationDetails(providerId(), point.id)
                        ?.observeOn(mainScheduler)
                        .apply {
                            this?.subscribe({ pointsDetailResponse: PointsDetailResponse ->
                                _selectedPoint.value = point to pointsDetailResponse
                            }, Timber::e)?.addTo(selectionDisposables)
                        }
                }
            }
        } ?: apply {
            // Reached only for a null point, so deselecting publishes null at once.
            _selectedPoint.value = null
        }
    }
}
