/*
 * Shows one trip as a map of its steps under a bottom sheet that holds a TripDetailFragment, and
 * handles that child's callbacks. Lifecycle callbacks are passed on to the map view. The map
 * controller is requested once the map view has been laid out, and onMapReady then draws every
 * step, adds the start and end markers and fits the camera. Selecting a step collapses the sheet
 * and moves the camera to that step, which works only once mapController is set. A purchase opens
 * the fare's deep link or store page, or else starts booking through the injected SDK registered
 * for the trip's provider.
 */
package com.cynenix.publictransport.screens.trip.detail

import android.annotation.SuppressLint
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.cynenix.eventtracking.EventTracking
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.LineString
import com.cynenix.geojson.Point
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.MapController
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.theme.widget.getColorCompat
import com.cynenix.mapabstraction.strokePatternDotted
import com.cynenix.mapabstraction.strokeWidth
import com.cynenix.mapabstraction.stroke
import com.cynenix.mapabstraction.markerSymbol
import com.cynenix.mapabstraction.decodePolyLines
import com.cynenix.mapabstraction.LatLng
import com.cynenix.msp.book.Bookable
import com.cynenix.publictransport.MultiModalBookable
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.PublicTransportBottomSheetCallback
import com.cynenix.publictransport.screens.stationmonitor.asJson
import com.cynenix.publictransport.screens.trip.Fare
import com.cynenix.publictransport.screens.trip.Step
import com.cynenix.publictransport.screens.trip.Trip
import com.cynenix.theme.bottomsheet.BottomSheetContent
import com.cynenix.theme.bottomsheet.ThemeBottomSheetView
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.theme.bottomsheet.ThemeDefaultModalView
import com.cynenix.theme.tabbar.TabBarItem
import com.cynenix.theme.widget.PointStyle
import com.cynenix.theme.widget.ThemeStopPoint
import dagger.android.support.DaggerFragment
import javax.inject.Inject
import kotlinx.android.synthetic.main.publictransport_fragment_trip_detail_frame.*

class TripDetailContainerFragment : DaggerFragment(), TripDetailFragment.TripDetailsFragmentListener {
    // These getters read the current view, so they are valid only while the view exists.
    val bottomSheet: ThemeBottomSheetView get() = tripDetailBottomSheet

    private val modalView: ThemeDefaultModalView get() =
        tripDetailModalView

    // The cast throws ClassCastException if the sheet's behavior is of any other type.
    private val themeBottomSheetBehavior: ThemeBottomSheetViewBehavior get() =
        bottomSheet.behavior as ThemeBottomSheetViewBehavior

    // NONE skips locking, so this relies on access from a single thread. A missing "EXTRA_TRIP"
    // argument makes the cast throw on first access.
    internal val trip: Trip by lazy(LazyThreadSafetyMode.NONE) { arguments?.getSerializable("EXTRA_TRIP") as Trip }

    @Inject lateinit var application: Application
    // This is set in onMapReady, not injected, so it may be uninitialized before the map is
    // ready.
    lateinit var mapController: MapController
    // Keyed by provider name and looked up with trip.provider in onTripPurchaseInitiated.
    @Inject lateinit var mspSdks: Map<String, Bookable>

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            R.layout.publictransport_fragment_trip_detail_frame, container,
            false
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tripDetailMapView.onDestroy()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        tripDetailMapView.delegate.onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        tripDetailMapView.onPause()
    }

    override fun onResume() {
        super.onResume()
        tripDetailMapView.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The safe call skips saving map state when there is no map view.
        tripDetailMapView?.onSaveInstanceState(outState)
    }

    @SuppressLint("TrackingNomenclature")
    override fun onStart() {
        super.onStart()
        tripDetailMapView.onStart()

        // Runs on every onStart, so coming back to this screen records the event again.
        EventTracking.createEvent("Trip search detail view").apply {
            with("Trip ID", trip.uuid)
            track()
        }
    }

    override fun onStop() {
        super.onStop()
        tripDetailMapView.onStop()
    }

    // A fare with a deep link returns right after starting the activity, so the SDK booking and
    // the "Ticket booking overview" event below are skipped for it.
    override fun onTripPurchaseInitiated(fare: Fare) {
        // test for deeplink
        fare.deeplink?.let {
            val deeplinkUri = Uri.parse(it.app)
            val fallbackUri = Uri.parse(it.store) // go to store if app is not installed
            val deeplinkIntent = Intent(Intent.ACTION_VIEW, deeplinkUri)

            // Verify it resolves for the case when the app is not installed
            activity?.packageManager?.let { packageManager ->
                if (deeplinkIntent.resolveActivity(packageManager) != null) {
                    // The new-task flag is set only when some installed app can handle the deep
                    // link.
                    deeplinkIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                } else {
                    // If nothing resolves, the same ACTION_VIEW intent is pointed at the store URI
                    // instead.
                    deeplinkIntent.data = fallbackUri
                }
            }

            return@onTripPurchaseInitiated startActivity(deeplinkIntent)
        }

        // try to book with msp sdk
        val bookable = mspSdks[trip.provider]
        // A provider missing from mspSdks, or bound to a non-MultiModalBookable, books nothing but
        // still records the event below. requireNotNull throws IllegalArgumentException when
        // initialVmState is null.
        if(bookable is MultiModalBookable) {
            bookable.startBooking("trip", fare.agency, requireNotNull(fare.initialVmState).asJson())
        }

        EventTracking.createEvent("Ticket booking overview").track()
    }

    // A step without a path, or a call before onMapReady has set mapController, only collapses the
    // sheet and leaves the camera where it is.
    override fun onTripStepSelected(step: Step) {
        // make sure bottom sheet is in a state that displays map completely
        themeBottomSheetBehavior.setState(ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_LOW)

        // recenter map view
        step.path?.takeIf { ::mapController.isInitialized }?.apply {
            // 48 is the bounding box padding for a single step, tighter than the 150 used for the
            // whole trip in onMapReady.
            mapController.animateCamera(
                BoundingBoxUpdate(BoundingBox.of(decodePolyLines(this)), 48)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initialize map view
        tripDetailMapView.run {
            // The map view gets the saved state first, so it can restore before the controller is
            // requested.
            onCreate(savedInstanceState)
            // The controller is requested only after the view has a layout, so the camera fit in
            // onMapReady runs on a view that has a size.
            if (!ViewCompat.isLaidOut(this) || isLayoutRequested) {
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
                        // Removing the listener first makes it fire once, so onMapReady is not run
                        // again on later layouts.
                        v.removeOnLayoutChangeListener(this)
                        getMapController {
                            onMapReady(it)
                        }
                    }
                })
            } else {
                getMapController {
                    onMapReady(it)
                }
            }
        }

        // show trip details on bottom sheet
        bottomSheet.init(this)
        // One page whose id comes from the trip uuid's hash code.
        bottomSheet.setContent(
                listOf(object : BottomSheetContent {
                    override val item: TabBarItem = TabBarItem(
                            trip.uuid
                    )

                    override val id: Long
                        get() = trip.uuid.hashCode().toLong()

                    override val content: Fragment
                        get() {
                            // These locals are needed because inside the apply block below,
                            // arguments would refer to the new TripDetailFragment's own arguments,
                            // not this container's.
                            val trip = trip
                            val arguments = arguments
                            // Defaults to false when the flag or the whole arguments bundle is
                            // missing.
                            val isLocalTrip = arguments?.getBoolean("EXTRA_LOCAL", false) ?: false
                            return TripDetailFragment().apply {
                                // Capacity 2 matches the two entries put below.
                                this.arguments = Bundle(2).apply {
                                    putSerializable("key-trip", trip)
                                    putBoolean("key-is-local-trip", isLocalTrip)
                                }
                            }
                        }
                })
        )


        // The sheet starts collapsed low so the map stays visible. The callback gets the modal and
        // the back button, and the modal is then linked to the sheet.
        with(themeBottomSheetBehavior) {
            // initialize bottom sheet
            setState(ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_LOW)
            addBottomSheetCallback(
                PublicTransportBottomSheetCallback(
                    modalView,
                    backButton
                )
            )

            bottomSheet.linkModal(modalView)
        }

        // raise back button above the map
        resources.getDimensionPixelSize(R.dimen.publictransport_trip_detail_back_button_elevation)
            .let {
                // Elevation taken from the dimension resource keeps the back button drawn above
                // the map.
                ViewCompat.setElevation(
                    backButton,
                    it.toFloat()
                )
            }


        // handle back button
        backButton.setOnClickListener { activity?.onBackPressed() }

        // account for the status bar size when positioning the back button
        (backButton.layoutParams as CoordinatorLayout.LayoutParams).apply {
            // The status bar height is added to the margin from the layout. The layout is inflated
            // again each time, so the sum does not build up across view recreations.
            topMargin += getStatusBarHeight(requireContext())
        }
    }

    // Storing the controller is what lets onTripStepSelected move the camera. Rotation gestures
    // are turned off before anything is drawn.
    private fun onMapReady(mapController: MapController) {
        this.mapController = mapController
        mapController.uiSettings.apply {
            isRotateGesturesEnabled = false
        }

        // Holds each step's decoded path so the final camera fit covers the whole trip.
        val allCoordinates = mutableListOf<List<LatLng>>()
        val startEndPoint = ThemeStopPoint.pointAsBitmapDrawable(
            application,
            PointStyle(
                frameColor = getColorCompat(application, R.color.theme_backgroundMain),
                fillColor = getColorCompat(application, R.color.theme_icon),
                pointSize = 16,
                pointStroke = 3
            )
        )
        // The "type-start" image is reused by both the start and the end marker.
        mapController.addImage("type-start", startEndPoint)
        context?.apply {
            // Set again in both branches for every step, so no value carries over from the
            // previous step; true selects the dotted stroke.
            var displayOnBottom = false
            trip.steps.forEachIndexed { index, step ->
                    val path = step.path
                    path?.let {
                        // Steps with a null or empty encoded path add no line, no stop markers and
                        // no coordinates.
                        if (!path.isEmpty()) {
                            val color: Int
                            // The type match ignores case, so "Transit" and "TRANSIT" count as
                            // transit.
                            val stepIsTransit = step.type.equals("transit", true)
                            // Only transit steps with a color get a colored line and stop markers.
                            // Color.parseColor throws IllegalArgumentException on a string it
                            // cannot parse, such as a missing '#'.
                            if (stepIsTransit && step.color != null) {
                                displayOnBottom = false
                                color = Color.parseColor(step.color.background)
                                val stopMarker = ThemeStopPoint.pointAsBitmapDrawable(
                                    application,
                                    PointStyle(
                                        frameColor = getColorCompat(application, R.color.theme_backgroundMain),
                                        fillColor = Color.parseColor(step.color.background),
                                        pointSize = 12,
                                        pointStroke = 3
                                    )
                                )
                                // Ids carry the step index, so the step at index 2 gets image and
                                // layer "type-intermediate2" and no two steps clash.
                                mapController.addImage("type-intermediate$index", stopMarker)
                                // Markers go at the step's start and end; location[0] is passed as
                                // longitude and location[1] as latitude.
                                mapController.addLayer(
                                    "type-intermediate$index",
                                    FeatureCollection.fromFeatures(
                                        *arrayOf(
                                            Feature(
                                                geometry = Point.fromLngLatAlt(
                                                    (step.start.location[0] as Number).toDouble(),
                                                    (step.start.location[1] as Number).toDouble()
                                                )
                                            ),
                                            Feature(
                                                geometry = Point.fromLngLatAlt(
                                                    (step.end.location[0]  as Number).toDouble(),
                                                    (step.end.location[1]  as Number).toDouble()
                                                )
                                            )
                                        )
                                    )
                                ) {
                                    markerSymbol("type-intermediate$index")
                                }
                            } else {
                                // Walking steps and transit steps without a color use the theme
                                // icon color and are drawn dotted.
                                displayOnBottom = true
                                color = ContextCompat.getColor(this, R.color.theme_icon)
                            }

                            // decoded pairs are turned into points in longitude, latitude order
                            val points = decodePolyLines(path) { lat, lng -> Point.fromLngLatAlt(lng, lat) }
                            // Decoded again without a mapper, as LatLng values, for the bounding
                            // box.
                            allCoordinates.add(decodePolyLines(path))
                            // Each step gets its own layer, "POLYLINE0", "POLYLINE1" and so on.
                            mapController.addLayer(
                                "POLYLINE$index",
                                FeatureCollection.fromFeatures(
                                    *arrayOf(
                                        Feature(
                                            "POLYLINE",
                                            LineString(points.map { it.coordinates })
                                        )
                                    )
                                )
                            ) {
                                // For example, a transit step without a color gets width 6 in the
                                // icon color, and it is dotted.
                                strokeWidth(if (stepIsTransit) 6f else 4f)
                                stroke(color)
                                if (displayOnBottom) {
                                    strokePatternDotted()
                                }
                            }
                        }
                    }
                }

            // first() and last() throw NoSuchElementException when the trip has no steps.
            val startOfTrip = trip.steps.first().start
            val endOfTrip = trip.steps.last().end

            mapController.addLayer(
                "type-start",
                FeatureCollection.fromFeatures(
                    *arrayOf(
                        Feature(
                            "type-start",
                            Point.fromLngLatAlt(
                                (startOfTrip.location[0] as Number).toDouble(),
                                (startOfTrip.location[1] as Number).toDouble()
                            )
                        )
                    )
                )
            ) {
                markerSymbol("type-start")
            }

            // The end marker uses the same feature name and image as the start, so both ends of
            // the trip look the same.
            mapController.addLayer(
                "type-end",
                FeatureCollection.fromFeatures(
                    *arrayOf(
                        Feature(
                            "type-start",
                            Point.fromLngLatAlt(
                                (endOfTrip.location[0] as Number).toDouble(),
                                (endOfTrip.location[1] as Number).toDouble()
                            )
                        )
                    )
                )
            ) {
                markerSymbol("type-start")
            }
        }

        // Fits all step coordinates with padding 150. Steps skipped above add nothing to the box.
        mapController.animateCamera(
            BoundingBoxUpdate(BoundingBox.of(allCoordinates.flatten()), 150)
        )
    }

    companion object
}
