/*
 * Hosts the rider's on-demand map, forwards the fragment lifecycle to its MapView, and moves the
 * camera to match the current trip. Once the MapView hands over its controller in onViewCreated,
 * the fragment adds an operating-area layer, a trip-step adapter, click and camera listeners, and
 * the location source, then applies the stored padding. Observers on the parent's shared view
 * model pass selected steps and shuttle-state changes to showStep and shuttleStateChanged. Both
 * write selectedBounds and call updateBoundingView, which animates the camera. Padding and bounds
 * are kept in fields, so values set before the controller exists are applied once it arrives, and
 * map is nulled in onDestroyView so later camera calls are skipped.
 */
package com.cynenix.ondemand.rider.screens.map

import android.Manifest
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.CameraUpdate
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.mapabstraction.toLatLng
import com.cynenix.ondemand.rider.R
import com.cynenix.ondemand.rider.screens.main.OnDemandMainActivityViewModel
import com.cynenix.ondemand.rider.service.trips.BoundingBox
import com.cynenix.ondemand.rider.service.trips.Location
import com.cynenix.ondemand.rider.service.trips.ShuttleState
import com.cynenix.ondemand.rider.service.trips.ShuttleState.APPROACHING
import com.cynenix.ondemand.rider.service.trips.ShuttleState.ARRIVED
import com.cynenix.ondemand.rider.service.trips.ShuttleState.BOOKED
import com.cynenix.ondemand.rider.service.trips.ShuttleState.BOOKING_IN_PROGRESS
import com.cynenix.ondemand.rider.service.trips.ShuttleState.DEPARTED
import com.cynenix.ondemand.rider.service.trips.ShuttleState.ESTIMATE
import com.cynenix.ondemand.rider.service.trips.ShuttleState.IN_BATCH
import com.cynenix.ondemand.rider.service.trips.ShuttleState.OFFER
import com.cynenix.ondemand.rider.service.trips.ShuttleStep
import com.cynenix.ondemand.rider.service.trips.Step
import com.cynenix.ondemand.rider.service.trips.TransitStep
import com.cynenix.ondemand.rider.service.trips.Trip
import com.cynenix.ondemand.rider.service.trips.WalkStep
import com.cynenix.ondemand.rider.screens.map.adapter.TripStepsMapAdapter
import com.cynenix.ondemand.rider.toFeatureCollection
import com.cynenix.permission.PermissionManager
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.utils.autoDispose
import com.cynenix.utils.filterNotNull
import com.cynenix.utils.first
import com.cynenix.utils.map
import com.cynenix.utils.observe
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import timber.log.Timber

class OnDemandMapFragment : DaggerFragment() {

    companion object {
        /**
         * Lower end of the zoom range that zoomToMyLocationClicked clamps to, and the zoom it
         * assumes when the camera reports none.
         */
        internal const val MAX_CAMERA_ZOOM = 17.0f
        /**
         * Upper end of that clamp: a current zoom of 18.2 is kept, 15 becomes 17 and 20 becomes
         * 19.
         */
        internal const val MAX_CAMERA_ZOOM_WITH_PADDING = 19.0f
        /**
         * If the diagonal of the selected box is shorter than this, updateBoundingView fits a
         * fixed box around its center instead of the box itself, so a single point is never fitted
         * directly.
         */
        internal const val MAX_DISTANCE_TO_NEED_CAMERA_MOVE_METERS = 20.0f
    }

    @Inject lateinit var permissionManager: PermissionManager
    @Inject lateinit var permissionUpdates: PermissionUpdates
    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * LazyThreadSafetyMode.NONE does no locking, so the first access must not race across threads.
     */
    internal val onDemandMapViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(OnDemandMapViewModel::class.java)
    }

    /**
     * Scoped to the parent fragment, so this fragment shares the parent's instance; requireNotNull
     * throws when the fragment has no parent.
     */
    private val onDemandMainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireNotNull(parentFragment), viewModelFactory)
            .get(OnDemandMainActivityViewModel::class.java)
    }

    /**
     * Pixel padding used only when fitting a box of at least the minimum size in
     * updateBoundingView.
     */
    private val mapPadding by lazy {
        requireContext().resources.getDimensionPixelSize(
            R.dimen.theme_gridunit_2_5
        )
    }

    val locationSource by lazy { LocationSource.get(requireContext()) }

    /**
     * Set when the MapView delivers its controller and cleared in onDestroyView; every use goes
     * through ?. so calls outside that window do nothing.
     */
    private var map: MapController? = null

    /**
     * Last bounds chosen by showStep or shuttleStateChanged; kept when a new shuttle state chooses
     * none, and re-applied whenever padding changes.
     */
    private var selectedBounds: BoundingBox? = null
    /**
     * Stored so that padding set before the controller exists can be applied in the
     * getMapController callback.
     */
    private var topPadding: Int = 0
    private var bottomPadding: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.ondemand_rider_fragment_map, container, false)

    /**
     * The MapView is destroyed before super while the view still exists, and the controller is
     * dropped so no later callback animates a destroyed map.
     */
    override fun onDestroyView() {
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onDestroy()
        map = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onStart()
    }

    override fun onStop() {
        super.onStop()
        view?.findViewById<MapView>(R.id.mapViewOnDemand)?.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The MapView gets the saved state here, before any of the forwarded onStart or onResume
        // calls.
        requireView().findViewById<MapView>(R.id.mapViewOnDemand)?.let { mapView ->
            mapView.onCreate(savedInstanceState)
        }

        // Observers below use the view lifecycle, so they stop at onDestroyView;
        // zoomToMyLocationClicked instead observes with the fragment itself.
        val owner = viewLifecycleOwner
        // Everything that needs the controller is registered inside this callback, which may run
        // after onViewCreated returns.
        requireView().findViewById<MapView>(R.id.mapViewOnDemand)?.getMapController { map ->
            this.map = map

            // operating areas
            val areaGeoJsonLayer = GeoJsonLayer("od_areas")
            map.addLayer(areaGeoJsonLayer)
            // Each emission of operating areas is converted to a feature collection and replaces
            // the layer's features.
            onDemandMapViewModel.operatingAreasLiveData.map {
                it.toFeatureCollection(requireContext())
            }.observe(owner) {
                areaGeoJsonLayer.features = it
            }

            val tripAdapter = TripStepsMapAdapter(requireContext(), map)
            onDemandMainViewModel.trip.observe(owner) { tripAdapter.setTrip(it) }
            // only respond to user moves
            map.addOnCameraMoveStartedListener { reason ->
                if (reason == 1) {
                    // For moves of the listed reason, the move is treated like a map click,
                    // active-user tracking runs, and an event is sent with the first shuttle
                    // step's state, which is null when there is no trip or no shuttle step.
                    onMapClicked()
                    trackActiveUserIfNeeded()
                    val tripState = onDemandMainViewModel.trip.value
                        ?.steps(ShuttleStep::class.java)
                        ?.firstOrNull()
                        ?.state
                    val event = EventTracking.createEvent("MSP ondemand map moved")
                    event.withOptional("Trip State", tripState)
                    event.track()
                }
            }

            // Map taps and feature taps also go to onMapClicked, which throws if no listener
            // implements OnDemandMapListener.
            map.addOnMapClickListener {
                onMapClicked()
            }

            map.addOnFeatureClickListener { _, _ ->
                onMapClicked()
            }

            // The same location source supplies lastLocation to zoomToMyLocationClicked and to the
            // booking case in shuttleStateChanged.
            map.setLocationSource(locationSource)
            onDemandMapViewModel.locationPermissionLiveData.observe(owner, Observer {
                map.setMyLocationEnabled(it)
            })
            // Applies padding stored before the controller existed; setPadding also re-runs
            // updateBoundingView, so bounds chosen earlier are shown with the final padding.
            setPadding(topPadding, bottomPadding)
        }

        // A selected step replaces the current bounds with that step's own box.
        onDemandMainViewModel.selectedStepLiveData.observe(owner) { step ->
            showStep(step)
        }

        onDemandMainViewModel.shuttleStateChange.observe(owner) {
            shuttleStateChanged(it)
        }

        // Camera setup from a trip: the first shuttle step in an active state is used, or else the
        // first shuttle step, so the trip must contain at least one shuttle step or first()
        // throws.
        onDemandMainViewModel.trip.filterNotNull().first().map { it!! }.observe(owner) { trip ->
            val firstShuttle = trip
                .steps(ShuttleStep::class.java)
                .run { firstOrNull { it.inActiveState() } ?: first() }
            shuttleStateChanged(firstShuttle.shuttleState)
        }

        // Batching state drives the loading animation and the overlay in showLoading.
        onDemandMainViewModel.batching.observe(owner) {
            showLoading(it)
        }
    }

    /**
     * Values are stored before the controller is touched, so padding given early is not lost; left
     * and right padding keep the controller's current values.
     */
    fun setPadding(topPadding: Int, bottomPadding: Int) {
        this.topPadding = topPadding
        this.bottomPadding = bottomPadding

        map?.let { map ->
            map.setPadding(map.paddingLeft, topPadding, map.paddingRight, bottomPadding)
        }

        // Re-fits the selected bounds so they sit inside the new padding.
        updateBoundingView()
    }

    /**
     * Centers the map on the user's current location. If the location permission is missing, it
     * triggers the permission flow first.
     */
    fun zoomToMyLocationClicked() {
        // This observer stays registered until it sees true, then zooms once and removes itself.
        // While permission is missing, each emission of false starts a new permission request.
        // An observer left from an earlier tap is removed first, so only one stays registered.
        onDemandMapViewModel.locationPermissionLiveData.removeObservers(this)
        // Observing with the fragment as owner keeps this observer alive across view recreation
        // until it removes itself.
        onDemandMapViewModel.locationPermissionLiveData.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                if (t == true) {
                    // has permission
                    locationSource.lastLocation?.let { location ->
                        val actualZoom = map?.cameraPosition?.zoom
                            ?: MAX_CAMERA_ZOOM // use maxZoom if no zoom is set
                        // Keeps the current zoom inside the range 17 to 19, so a zoomed-out map is
                        // brought in and a closer one is kept.
                        val zoomToBeUsed = actualZoom.coerceIn(
                            MAX_CAMERA_ZOOM, MAX_CAMERA_ZOOM_WITH_PADDING
                        )
                        val latLng = location.toLatLng()
                        map?.animateCamera(CameraPositionUpdate(latLng, zoomToBeUsed))
                    }
                    // remove this from the observer list
                    onDemandMapViewModel.locationPermissionLiveData.removeObserver(this)
                } else {
                    // Each false emission starts a request for both location permissions; a result
                    // goes to permissionUpdates, errors are only logged, and the subscription is
                    // disposed at the fragment's ON_DESTROY.
                    permissionManager.request(
                        true,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    ).subscribe(
                        {
                            permissionUpdates.acceptLocationPermission(it)
                        },
                        {
                            Timber.e(it)
                        }
                    ).autoDispose(this@OnDemandMapFragment, Lifecycle.Event.ON_DESTROY)
                }
            }
        })
    }

    /**
     * Sends the event only when a trip exists and at least one of its shuttle steps is in an
     * active state.
     */
    internal fun trackActiveUserIfNeeded() {
        val trip = onDemandMainViewModel.trip.value ?: return
        val shuttleSteps = trip.steps(ShuttleStep::class.java)
        val hasShuttleSteps = shuttleSteps.isNotEmpty()
        val anyInAction = shuttleSteps.any { it.inActiveState() }
        if (hasShuttleSteps && anyInAction) {
            val event = EventTracking.createEvent("User is active while booking")
            event.track()
        }
    }

    private fun showStep(step: Step) {
        selectedBounds = step.boundingBox()

        updateBoundingView()
    }

    /**
     * Picks new bounds from the shuttle state and the current trip; returns early when there is no
     * trip or it has no steps.
     */
    private fun shuttleStateChanged(shuttleState: ShuttleState?) {
        val trip: Trip = onDemandMainViewModel.trip.value ?: return

        if (trip.steps.isEmpty()) return

        val selectedBounds = when {
            // No state or an inactive state shows the whole trip.
            shuttleState == null || !shuttleState.active -> {
                trip.steps.boundingBox()
            }
            shuttleState.oneOf(OFFER, ESTIMATE, BOOKED) -> {
                // align camera behaviour to 'show all'
                trip.steps.boundingBox()
            }
            // Shows the shuttle step that is in an active state, or else the last shuttle step;
            // last() throws if the trip has no shuttle step.
            shuttleState.oneOf(DEPARTED) -> {
                val shuttles = trip.steps(ShuttleStep::class.java)
                val step = shuttles.firstOrNull { it.inActiveState() } ?: shuttles.last()
                step.boundingBox()
            }
            // Shows the walk step directly before an active shuttle step. For steps [Walk, Shuttle
            // active, Walk], index 0 matches and its box is used; with no match the result is
            // null.
            shuttleState.oneOf(APPROACHING, ARRIVED) -> {
                val steps = trip.steps
                steps.filterIndexed { index, step ->
                    // do not evaluate last step because it does not have any next step
                    index < steps.size - 1 &&
                        step is WalkStep &&
                        steps[index + 1].let {
                            it is ShuttleStep && it.inActiveState()
                        }
                }.firstOrNull()?.boundingBox()
            }
            // Uses a zero-size box at the user's last location, or else at the first shuttle
            // step's start; zero size means updateBoundingView takes its small-area branch.
            shuttleState.oneOf(BOOKING_IN_PROGRESS, IN_BATCH) -> {
                locationSource.lastLocation?.let {
                    BoundingBox(
                        Location(it.latitude, it.longitude),
                        Location(it.latitude, it.longitude)
                    )
                } ?: onDemandMainViewModel.trip.value?.let { trip: Trip ->
                    trip.steps(ShuttleStep::class.java).firstOrNull()?.let { step ->
                        val start = step.start.location
                        BoundingBox(start, start)
                    }
                }
            }
            else -> null
        }

        // Ignore 'not-interesting' shuttle states (i.e. where the camera move is unnecessary).
        this.selectedBounds = selectedBounds ?: this.selectedBounds ?: trip.steps.boundingBox()

        // Because a null choice keeps the previous bounds, or falls back to the whole trip when
        // none were set, this call always has bounds to show.
        updateBoundingView()
    }

    /**
     * The animation view's drawable must be Animatable or the cast throws; it runs and is shown
     * only while batching, and the overlay follows the same flag.
     */
    private fun showLoading(batching: Boolean) {
        (
            requireView().findViewById<ImageView>(
                R.id.ondemand_rider_fragment_map_current_location_animation
            )
            ).let {
            it.drawable.let { (it as Animatable) }.also {
                if (batching) {
                    it.start()
                } else {
                    it.stop()
                }
            }
            it.visibility = if (batching) View.VISIBLE else View.GONE
        }

        (
            requireView().findViewById(
                R.id.ondemand_rider_fragment_map_loading_overlay
            ) as View
            ).visibility = if (batching) View.VISIBLE else View.GONE
    }

    /**
     * The listener is looked up on the context, then the activity, then the parent fragment; the
     * first match is used.
     */
    private fun onMapClicked() {
        return when {
            context is OnDemandMapListener -> (context as OnDemandMapListener).onMapClicked()
            activity is OnDemandMapListener -> (activity as OnDemandMapListener).onMapClicked()
            parentFragment is OnDemandMapListener ->
                (parentFragment as OnDemandMapListener).onMapClicked()
            else -> throw IllegalStateException(
                "The Activity or the ParentFragment using this fragment must implement the " +
                    "${OnDemandMapListener::class.java.name} interface"
            )
        }
    }

    /**
     * Measures the diagonal from the northwest to the southeast corner to choose between the two
     * camera moves.
     */
    private fun updateBoundingView() {
        val selectedBounds = this.selectedBounds ?: return

        val distanceMeters = FloatArray(1)
        android.location.Location.distanceBetween(
            selectedBounds.northWest.latitude,
            selectedBounds.northWest.longitude,
            selectedBounds.southEast.latitude,
            selectedBounds.southEast.longitude,
            distanceMeters
        )

        // A zero-size box measures 0 m, under the 20 m limit, so the camera fits points 20 m to
        // the northwest (315°) and southeast (135°) of the center, about 40 m across, and
        // mapPadding is not applied.
        if (distanceMeters[0] < MAX_DISTANCE_TO_NEED_CAMERA_MOVE_METERS) {
            val center = Location(
                (selectedBounds.north + selectedBounds.south) / 2.0,
                (selectedBounds.east + selectedBounds.west) / 2.0
            )
            val centerLatLng = LatLng(center.latitude, center.longitude)
            val upperLeft = centerLatLng.destination(20.0, 315.0)
            val lowerRight = centerLatLng.destination(20.0, 135.0)
            map?.animateCamera(CameraUpdate.Factory.boundingBox(listOf(upperLeft, lowerRight)))
        } else {
            // Larger boxes are fitted using all four corners, with mapPadding as the margin.
            map?.let { map: MapController ->
                map.animateCamera(
                    BoundingBoxUpdate(
                        com.cynenix.mapabstraction.BoundingBox.of(
                            listOf(
                                Location(selectedBounds.north, selectedBounds.east),
                                selectedBounds.northWest,
                                selectedBounds.southEast,
                                Location(selectedBounds.south, selectedBounds.west)
                            ).map { LatLng(it.latitude, it.longitude) }
                        ),
                        mapPadding
                    )
                )
            }
        }
    }

    /**
     * Compute destination LatLng, given distance and heading angle
     *
     * @param distance in meters
     * @return destination LatLng
     */
    private fun LatLng.destination(distance: Double, bearing: Double): LatLng {
        // Great-circle destination on a sphere: the distance divided by the sphere radius in
        // meters gives the angular distance, so 20 m gives about 3.1e-6 rad.
        val latitude = Math.toRadians(latitude)
        val longitude = Math.toRadians(longitude)
        val angularDistance = distance / 6373000
        val trueCourse = Math.toRadians(bearing)

        val lat = asin(
            sin(latitude) * cos(angularDistance) +
                cos(latitude) * sin(angularDistance) * cos(trueCourse)
        )

        val dlon = atan2(
            sin(trueCourse) * sin(angularDistance) * cos(latitude),
            cos(angularDistance) - sin(latitude) * sin(lat)
        )

        // The longitude is not wrapped into range; if building the LatLng throws, the original
        // point is returned and the fitted box shrinks on that side.
        val lon = longitude + dlon
        // Handle exceptions coming from invalid latitude/longitude global space
        return try {
            LatLng(Math.toDegrees(lat), Math.toDegrees(lon))
        } catch (e: Exception) {
            return this
        }
    }

    /**
     * A step's geometry box wins when present; otherwise the box covers start and end, plus
     * intermediate stops for shuttle and transit steps and the vehicle's location for shuttle
     * steps.
     */
    private fun Step.boundingBox(): BoundingBox {
        this.geometry?.let { return it.boundingBox }

        val locations = mutableListOf(start.location, end.location)

        when (this) {
            is ShuttleStep -> {
                locations += intermediateStops?.map { it.location } ?: listOf()
                vehicle?.location?.let { locations += it }
            }
            is TransitStep -> {
                locations += intermediateStops?.map { it.location } ?: listOf()
            }
        }

        return BoundingBox.of(locations)
    }

    /**
     * Adds the northeast and southwest corners of each step's box, then builds one box that covers
     * them all; callers only pass non-empty step lists after the early return in
     * shuttleStateChanged.
     */
    private fun List<Step>.boundingBox(): BoundingBox {
        return fold(mutableListOf<Location>()) { locations, step ->
            locations.apply {
                step.boundingBox().let {
                    add(Location(it.north, it.east))
                    add(Location(it.south, it.west))
                }
            }
        }.let { BoundingBox.of(it) }
    }
}
