/*
 * Shows one public-transport departure on a map, with a bottom sheet of details over it. Stop id,
 * journey id, provider, stop coordinates, line and walk route all come from the fragment
 * arguments. The fragment forwards its lifecycle to the MapView and waits for a laid-out view
 * before asking for a MapController. onMapReady draws any walking path, adds the shared line layer
 * and then observes the view model's journey state. Each Success restyles the journey's lines and
 * points and frames the camera once; Failure, or an empty result, falls back to drawSelectedStop
 * when nothing is shown yet.
 */
package com.cynenix.publictransport.screens.departuredetails

import android.Manifest
import com.cynenix.utils.boundingBoxOf
import com.cynenix.mapabstraction.google.toIntAlpha
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.mapabstraction.strokePatternDotted
import com.cynenix.geojson.toFeatureCollection
import com.cynenix.geojson.withProperties
import com.cynenix.geojson.positionOf
import com.cynenix.mapabstraction.decodePolyLines
import com.cynenix.mapabstraction.toLatLng
import com.cynenix.mapabstraction.toBoundingBox
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.theme.widget.getColorCompat
import androidx.annotation.ColorInt
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.graphics.ColorUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.LineString
import com.cynenix.geojson.Point
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.GeoJsonLayer
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.permission.PermissionManager
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.PublicTransportBottomSheetCallback
import com.cynenix.publictransport.screens.stationmonitor.Line
import com.cynenix.publictransport.screens.stationmonitor.WalkRouteResponse
import com.cynenix.theme.ThemeButton
import com.cynenix.theme.bottomsheet.BottomSheetContent
import com.cynenix.theme.bottomsheet.ThemeBottomSheetView
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.theme.bottomsheet.ThemeDefaultModalView
import com.cynenix.theme.tabbar.TabBarItem
import com.cynenix.theme.widget.PointStyle
import com.cynenix.theme.widget.ThemeStopPoint
import com.cynenix.utils.distinctUntilChanged
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min

class DepartureDetailsContainerFragment : DaggerFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Lazy without locking is enough because it is only read from lifecycle and main-thread
     * callbacks; the first read must come after injection, since it needs viewModelFactory.
     */
    private val viewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(this, viewModelFactory).get(DepartureDetailsViewModel::class.java)
    }

    /**
     * Assigned only in onMapReady, so drawSelectedStop and processPoint must not run before the
     * map controller has arrived.
     */
    lateinit var map: MapController

    /**
     * Fails with IllegalArgumentException if the arguments lack a stop id; it is also used to find
     * this stop in the journey list.
     */
    val stopId by lazy {
        requireNotNull(arguments?.getString(KEY_STOP_ID))
    }

    /**
     * Entries that are not Double are dropped; index 0 is read as longitude and index 1 as
     * latitude by both drawSelectedStop and onMapReady.
     */
    val stopLocation by lazy {
        (arguments?.getSerializable(KEY_STOP_LOCATION) as ArrayList<*>)
            .filterIsInstance<Double>()
    }

    /**
     * May be null; then the selected-stop marker gets no line background color as its stroke.
     */
    private val line: Line? by lazy {
        requireNotNull(arguments).getParcelable<Line>(KEY_DEPARTURE_LINE)
    }

    /**
     * Resolved again on every read, so it needs an attached view and returns that view's behavior.
     */
    private val bottomSheetViewBehavior get() = requireView().findViewById<ThemeBottomSheetView>(R.id.departureDetailBottomSheet).behavior as ThemeBottomSheetViewBehavior

    /**
     * Maps the style keys built in processPoint to their PointStyle; the image factory reads it to
     * draw a marker for a requested key.
     */
    private val pointStyleMap by lazy { mutableMapOf<String, PointStyle>() }

    // layer displaying the LineString and Point features of the journey
    private val lineLayer by lazy {
        // Created once per fragment instance, so it outlives view recreation; onMapReady clears it
        // before adding it to a new map.
        GeoJsonLayer(
            name = "line-layer"
        )
    }

    @Inject
    lateinit var permissionManager: PermissionManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): android.view.View? =
        inflater.inflate(
            R.layout.publictransport_fragment_departure_details_container,
            container,
            false
        )

    /**
     * These overrides forward each fragment lifecycle event to the MapView, which needs them to
     * manage its own resources.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onPause()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The safe call skips saving when no view exists at that moment.
        view?.findViewById<MapView>(R.id.departureDetailsMapView)?.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The MapView gets onCreate with the saved state before any controller is requested from
        // it.
        requireView().findViewById<MapView>(R.id.departureDetailsMapView).onCreate(savedInstanceState)

        val journeyId = requireNotNull(arguments?.getString(KEY_JOURNEY_ID))

        val provider = requireNotNull(arguments?.getString(KEY_PROVIDER))

        // Tied to the view lifecycle, so the journey observer follows the view and not the
        // fragment instance.
        viewLifecycleOwner.lifecycle.addObserver(
            viewModel.JourneyObserver(stopId, journeyId, provider)
        )

        requireView().findViewById<MapView>(R.id.departureDetailsMapView).apply {

            when {
                // A view that is already laid out and has no pending layout can hand over its
                // controller right away; otherwise the request waits for the next layout pass.
                ViewCompat.isLaidOut(this) && !this.isLayoutRequested -> {
                    getMapController(::onMapReady)
                }
                else -> {
                    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // The listener removes itself first, so onMapReady runs once per view,
                            // not on every later layout change.
                            v.removeOnLayoutChangeListener(this)
                            (v as MapView).getMapController(::onMapReady)
                        }
                    })
                }
            }
        }

        // A single-tab content for the bottom sheet, keyed by the stop id.
        val fragment = object : BottomSheetContent {
            private val tabItem = TabBarItem(id = stopId)

            override val content: Fragment
                get() {
                    val fragmentArguments = requireNotNull(arguments)
                    val fragment = DepartureDetailsFragment()
                    fragment.arguments = fragmentArguments
                    return fragment
                }

            // The hash of the stop id, widened to Long; two stop ids with equal hashes would give
            // the same id.
            override val id: Long
                get() = stopId.hashCode().toLong()

            override val item: TabBarItem
                get() = tabItem
        }

        // The sheet is initialized with this fragment before its content list is set.
        requireView().findViewById<ThemeBottomSheetView>(R.id.departureDetailBottomSheet).init(this)
        requireView().findViewById<ThemeBottomSheetView>(R.id.departureDetailBottomSheet)
            .setContent(listOf(fragment))

        bottomSheetViewBehavior.apply {
            // Starts in the high collapsed state; the callback gets the modal view and the back
            // button, which it receives as a vararg.
            state = ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH
            addBottomSheetCallback(
                PublicTransportBottomSheetCallback(
                    requireView().findViewById<ThemeDefaultModalView>(R.id.departureDetailModalView),
                    *arrayOf(requireView().findViewById<ThemeButton>(R.id.departureDetailBackButton))
                )
            )
        }

        requireView().findViewById<ThemeBottomSheetView>(R.id.departureDetailBottomSheet)
            .linkModal(requireView().findViewById<ThemeDefaultModalView>(R.id.departureDetailModalView))

        requireView().findViewById<ThemeButton>(R.id.departureDetailBackButton)
            .setElevation(
                resources.getDimensionPixelSize(
                    R.dimen.publictransport_trip_detail_back_button_elevation
                ).toFloat()
            )
        // The back button defers to the activity's back handling; below, its top margin grows by
        // the status bar height so it clears the bar, once per inflated view.
        requireView().findViewById<ThemeButton>(R.id.departureDetailBackButton).setOnClickListener {
            activity?.onBackPressed()
        }
        (requireView().findViewById<ThemeButton>(R.id.departureDetailBackButton).layoutParams as CoordinatorLayout.LayoutParams).topMargin += getStatusBarHeight(
            requireContext()
        )
    }

    /**
     * Fallback when no journey geometry is shown: puts a highlighted marker on the stop, styled
     * through processPoint with the line's background color as stroke.
     */
    private fun drawSelectedStop() {
        val point = Point.fromLngLatAlt(
            stopLocation[0],
            stopLocation[1]
        )
        val feature = Feature(
            id = "selected-stop-point-feature",
            geometry = point
        ) {
            to("marker-symbol", "point-highlighted")
            to("stroke", line?.color?.background)
        }.let { processPoint(it) }

        // The marker shares the walking-path layer when it exists, so the later Success branch can
        // find and remove it there by its id.
        val stopGeoJsonLayer = map.findLayer("walking-path-layer")

        stopGeoJsonLayer?.let {
            // With a walking path, the camera frames that path's bounding box with 150 px padding
            // before the marker is added.
            if (stopGeoJsonLayer.features?.bbox != null) {
                map.animateCamera(
                    BoundingBoxUpdate(
                        boundingBox = stopGeoJsonLayer.features?.bbox!!.toBoundingBox(),
                        padding = 150
                    )
                )
            }
            it.addFeature(feature)
        } ?: run {
            // Without a walking path, a new layer at index 0 holds only the marker and the camera
            // centers on the stop at zoom 13.
            map.addLayer(
                index = 0,
                layer = GeoJsonLayer(
                    name = "walking-path-layer",
                    features = FeatureCollection.fromFeatures(feature)
                )
            )

            map.animateCamera(
                CameraPositionUpdate(point.coordinates.toLatLng(), 13F)
            )
        }
    }

    /**
     * Keeps the controller, sets up the base map, draws the walk route from the arguments and
     * starts rendering journey states.
     */
    private fun onMapReady(mapController: MapController) {
        map = mapController
        // The blue-dot location layer is turned on only when the permission manager reports the
        // location permissions as granted.
        if (permissionManager.isGranted(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) {
            map.setMyLocationEnabled(true)
        }
        map.uiSettings.isRotateGesturesEnabled = false
        // An initial wide view at zoom 6 over the stop; LatLng takes latitude first, so the stored
        // pair is swapped.
        map.moveCamera(CameraPositionUpdate(LatLng(stopLocation[1], stopLocation[0]), 6F))

        (arguments?.getSerializable(KEY_WALK_ROUTE_RESPONSE) as WalkRouteResponse).also {
            when (it) {
                is WalkRouteResponse.Successful -> {
                    // the encoded path yields latitude/longitude pairs
                    val coordinates = decodePolyLines(it.walk.path) { latitude, longitude ->
                        positionOf(longitude, latitude)
                    }
                    // The path's bounding box is computed from the decoded coordinates and stored
                    // on the collection, so later code can read it as bbox.
                    val lineString = LineString(coordinates, null)
                    val boundingBox = boundingBoxOf(coordinates)
                    val feature = Feature(
                        id = "walking-path-feature",
                        geometry = lineString
                    ).withProperties {
                        // The walk is drawn dotted, 3 wide, in the theme line color, unlike the
                        // solid width-6 journey lines.
                        strokePatternDotted()
                        strokeWidth(3)
                        stroke(getColorCompat(requireContext(), R.color.theme_line_stroke))
                    }

                    // Inserted at index 0, before the line layer is added without an index below.
                    map.addLayer(
                        0,
                        GeoJsonLayer(
                            name = "walking-path-layer",
                            features = FeatureCollection(listOf(feature), boundingBox)
                        )
                    )
                }
                WalkRouteResponse.NoWalkRoute -> Unit
            }
        }

        // Clearing first makes the isNotEmpty checks below treat the first Success on this map as
        // the first draw, so the camera moves to it once.
        lineLayer.features = null
        map.addLayer(lineLayer)

        viewModel.departureDetailsStateLiveData.distinctUntilChanged().observe(viewLifecycleOwner, Observer {
            // Read again on each state, because drawSelectedStop may have added this layer or the
            // marker after an earlier update.
            val stopGeoJsonLayer = map.findLayer("walking-path-layer")
            val selectedPointFeature = stopGeoJsonLayer?.features?.firstOrNull {
                it.id == "selected-stop-point-feature"
            }

            when (it) {
                is DepartureDetailsViewModel.DepartureDetailsState.Success -> {
                    // Journey features are restyled one by one: LineStrings get opaque width-6
                    // strokes and Points go through processPoint; other geometries pass through
                    // unchanged.
                    val features = it.featureCollection.features.map { feature ->
                        var feat = feature
                        feature.geometry.let { geometry ->
                            when (geometry) {
                                is LineString -> {
                                    // Missing stroke-opacity counts as fully opaque.
                                    val opacity =
                                        feat.properties?.getPrimitiveOrNull("stroke-opacity")?.floatOrNull ?: 1.0F
                                    // The stroke may be an int color or a color string for
                                    // Color.parseColor, which throws on a string it cannot parse;
                                    // a missing stroke uses the theme line color.
                                    var strokeColor = feat.properties
                                        ?.getPrimitiveOrNull("stroke")
                                        ?.let {
                                            it.intOrNull
                                                ?: Color.parseColor(it.string)
                                        }
                                        ?: getColorCompat(requireContext(), R.color.theme_line_stroke)

                                    // A translucent stroke is composited over the main background
                                    // and opacity is then set to 1. For example, red at half alpha
                                    // over white gives a pale red of roughly 0xFFFF7F7F.
                                    if (opacity < 1f) {
                                        val backgroundColor = getColorCompat(requireContext(), R.color.theme_backgroundMain)
                                        strokeColor = ColorUtils.setAlphaComponent(strokeColor, opacity.toIntAlpha())
                                            .blendRGB(backgroundColor)
                                    }

                                    feat = feature.withProperties {
                                            stroke(strokeColor)
                                            to("stroke-opacity", 1.0f)
                                            strokeWidth(6)
                                    }
                                }
                                is Point -> {
                                    feat = processPoint(feat)
                                }
                            }
                        }
                        feat
                    }

                    val focusBoundingBox = stopGeoJsonLayer?.features?.bbox //current walking path bbox;
                    // Frames the journey from this stop to its end. For example, with five stops
                    // and this stop at index 2, positions 2, 3 and 4 make up the box. An empty
                    // list, or a stop not in it, uses the whole collection's bbox.
                    var visibleDepartureBoundingBox =
                        if (it.journeyRenderData.journeysAdapterModelList.isNotEmpty()) {

                            val thisStopIndex =  //index of the current departure from the stop along the journey
                                it.journeyRenderData.journeysAdapterModelList.indexOfFirst { item ->
                                    item.journey.stopId == stopId
                                }

                            if (thisStopIndex != -1) { //-1 means, that current stop could not be found in the current journey
                                it.journeyRenderData.journeysAdapterModelList.slice(
                                    thisStopIndex..it.journeyRenderData.journeysAdapterModelList.lastIndex
                                ).map { item ->
                                    positionOf(
                                        item.journey.location[0],
                                        item.journey.location[1]
                                    )
                                }.let(::boundingBoxOf)
                            } else { // as we cannot find the current selected stop in the current journey stops,
                                it.featureCollection.bbox //we will focus on the bbox of the current journey instead
                            }
                        }
                        else {
                            it.featureCollection.bbox
                        }
                    // widen the departure bbox so that the walking path stays visible too
                    if (visibleDepartureBoundingBox != null && focusBoundingBox != null) {
                        // Union of the two boxes. For example, departure [13.0, 52.0, 13.5, 52.6]
                        // and walk [13.2, 51.9, 13.3, 52.1] give [13.0, 51.9, 13.5, 52.6].
                        visibleDepartureBoundingBox =
                                listOf(
                                    min(
                                        visibleDepartureBoundingBox.west,
                                        focusBoundingBox.west
                                    ),
                                    min(
                                        visibleDepartureBoundingBox.south,
                                        focusBoundingBox.south
                                    ),
                                    max(
                                        visibleDepartureBoundingBox.east,
                                        focusBoundingBox.east
                                    ),
                                    max(
                                        visibleDepartureBoundingBox.north,
                                        focusBoundingBox.north
                                    )
                                )
                    }

                    // The merged box becomes the collection's bbox and is what the camera frames
                    // below.
                    val journeyFC = features.toFeatureCollection(visibleDepartureBoundingBox)

                    if (journeyFC.isNotEmpty()) {
                        // Once journey data is shown, the fallback stop marker is taken out of the
                        // walking-path layer, which keeps its other features and its bbox.
                        selectedPointFeature?.let {
                            stopGeoJsonLayer?.features =
                                stopGeoJsonLayer?.getFeaturesOrEmpty()?.features
                                    ?.minus(arrayOf(it))
                                    ?.toFeatureCollection(stopGeoJsonLayer.features?.bbox)
                        }

                        // A null or empty line layer means nothing is drawn yet; only then does
                        // the camera move, so later updates leave the user's view alone.
                        if (lineLayer.features?.isNotEmpty() != true) {
                            journeyFC.bbox?.let { focusBoundingBox ->
                                map.animateCamera(
                                    BoundingBoxUpdate(
                                        boundingBox = focusBoundingBox.toBoundingBox(),
                                        padding = 150
                                    )
                                )
                            }
                        }

                        lineLayer.features = journeyFC
                    } else {
                        // The stop marker is drawn only if neither journey lines nor an earlier
                        // marker exist, so repeated empty results don't stack markers.
                        if (lineLayer.features?.isNotEmpty() != true && selectedPointFeature == null) {
                            drawSelectedStop()
                        }
                    }

                }

                is DepartureDetailsViewModel.DepartureDetailsState.Failure -> {
                    // Same fallback rule as for an empty Success result.
                    if (lineLayer.features?.isNotEmpty() != true && selectedPointFeature == null) {
                        drawSelectedStop()
                    }
                }
                DepartureDetailsViewModel.DepartureDetailsState.Loading -> Unit
            }
        })
    }

    /**
     * Turns a Point's marker-symbol, stroke and stroke-opacity into a PointStyle stored under a
     * string key, and points the feature at that key.
     */
    fun processPoint(feature: Feature): Feature {
        // Features without marker-symbol count as "point-default"; "point-highlighted" gets a
        // larger point, 16 instead of 12.
        val markerSymbol = feature.properties
            ?.getPrimitiveOrNull("marker-symbol")
            ?.string ?: "point-default"

        // Same stroke parsing as for lines, with the theme point stroke as fallback; translucent
        // strokes are then composited over the point background.
        var strokeColor = feature.properties
            ?.getPrimitiveOrNull("stroke")
            ?.let {
                it.intOrNull
                    ?: Color.parseColor(it.string)
            } ?: getColorCompat(requireContext(), R.color.theme_point_stroke)

        val opacity =
            feature.properties?.getPrimitiveOrNull("stroke-opacity")?.floatOrNull ?: 1.0F

        val backgroundColor = getColorCompat(requireContext(), R.color.theme_point_background)

        if (opacity < 1f) {
            strokeColor = ColorUtils.setAlphaComponent(strokeColor, opacity.toIntAlpha())
                .blendRGB(backgroundColor)
        }

        // For example, "point-highlighted", opaque black (-16777216) and opacity 1.0 give the key
        // "point-highlighted--16777216-1.0"; equal inputs share a key, and each call rewrites that
        // entry with an equal style.
        val key = "$markerSymbol-$strokeColor-$opacity"
        pointStyleMap[key] =
            PointStyle(
                fillColor = backgroundColor,
                frameColor = strokeColor,
                pointSize = if (markerSymbol == "point-highlighted") 16 else 12,
                pointStroke = 3
            )

        // Registered again on every call; the factory draws the PointStyle for a requested name
        // and returns null for a name not in pointStyleMap.
        map.addImageFactory("point-default") { poi ->
            pointStyleMap[poi]?.let { pointStyle ->
                ThemeStopPoint.pointAsBitmapDrawable(requireContext(), pointStyle)
                    .toBitmap()
            }
        }

        // marker-symbol is set to the style key, the same string the image factory looks up in
        // pointStyleMap.
        return feature.withProperties {
            this.markerSymbol(key)
        }
    }

    /**
     * Lays this color over the given background with ColorUtils.compositeColors.
     */
    private fun Int.blendRGB(@ColorInt background: Int): Int = ColorUtils.compositeColors(this, background)

    companion object {
        // Bundle keys under which this fragment's arguments are stored and read back.
        private const val KEY_STOP_ID = "stop-id"
        private const val KEY_JOURNEY_ID = "journey-id"
        private const val KEY_PROVIDER = "provider"
        private const val KEY_STOP_LOCATION = "stop-location"
        private const val KEY_DEPARTURE_LINE = "departure-line"
        private const val KEY_WALK_ROUTE_RESPONSE = "walk-route-response"
    }
}

// Components of a bounding box given as [west, south, east, north].
private val List<Double>.west get() = this[0]
/**
 * Each of these accessors needs a list of at least four entries; a shorter list throws
 * IndexOutOfBoundsException.
 */
private val List<Double>.south get() = this[1]
private val List<Double>.east get() = this[2]
private val List<Double>.north get() = this[3]
