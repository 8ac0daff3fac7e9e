/*
 * Exercises the map abstraction through a real `MapView` laid out at 1080×1920 under Robolectric,
 * with the Google-backed controller underneath. Before each test, `openMap` takes the view through
 * its lifecycle and captures the controller. It also registers listeners that record feature
 * clicks as layer-name and feature-id pairs and count plain map clicks, then centres the camera.
 * Tests add layers of GeoJSON features, tap screen points projected from coordinates, and compare
 * the recorded clicks. Other tests check camera positions, idle callbacks, and the delivery of
 * location fixes.
 */
package com.cynenix.mapabstraction

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import org.robolectric.RuntimeEnvironment
import com.cynenix.geojson.Feature
import com.cynenix.geojson.FeatureCollection
import com.cynenix.geojson.Point
import com.cynenix.geojson.Polygon
import com.cynenix.mapabstraction.google.GoogleMapController
import com.google.android.gms.maps.internal.CreatorImpl
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The map as the app's screens use it: the MapView of the layouts, its controller, layers of
 * GeoJSON features, taps, camera updates and the location source.
 */
@RunWith(RobolectricTestRunner::class)
class MapControllerTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private lateinit var mapView: MapView
    private lateinit var controller: MapController

    private val clicks = mutableListOf<Pair<String, String?>>()
    /**
     * Counts taps that reach the map click listener. The tests pin down exactly how many of their
     * taps arrive here.
     */
    private var mapClicks = 0

    private val stop = Feature("stop", Point.fromLngLatAlt(8.40, 49.00)) {}
    private val quietStop = Feature("quiet", Point.fromLngLatAlt(8.41, 49.00)) { clickDisabled() }
    /**
     * A closed ring: the first and last of its five points are the same. The test's tap at 48.985,
     * 8.385 is the centre of this square.
     */
    private val area = Feature("area", Polygon(listOf(listOf(
        listOf(8.38, 48.98), listOf(8.39, 48.98), listOf(8.39, 48.99), listOf(8.38, 48.99), listOf(8.38, 48.98)))), null)

    @Before
    fun openMap() {
        CreatorImpl.install()
        mapView = MapView(context)
        mapView.onCreate(null)
        // An exact size and layout give the projection real pixel bounds, so coordinates map to
        // points inside the view.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        mapView.layout(0, 0, 1080, 1920)
        mapView.onStart()
        mapView.onResume()
        // The controller is used on the next lines, so this callback must already have run by
        // then. Otherwise the `lateinit` access throws.
        mapView.getMapController { controller = it }
        controller.addOnFeatureClickListener { layer, feature -> clicks += layer.name to feature.id }
        controller.addOnMapClickListener { mapClicks++ }
        controller.moveCamera(CameraPositionUpdate(LatLng(49.0, 8.40), 14f))
    }

    private fun tap(latitude: Double, longitude: Double) {
        val point = (controller as GoogleMapController).map.projection
            .toScreenLocation(com.google.android.gms.maps.model.LatLng(latitude, longitude))
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y.toFloat(), 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y.toFloat(), 0))
    }

    @Test
    fun tappedFeaturesReachTheClickListenerUnlessClicksAreDisabled() {
        controller.addLayer("stops", FeatureCollection(listOf(stop, quietStop, area)))

        tap(49.00, 8.40)
        tap(48.985, 8.385)
        tap(49.00, 8.41)
        tap(49.002, 8.405)

        // Of the four taps (stop, area, click-disabled stop, empty spot), the assertions require
        // two feature clicks and only one map click.
        assertEquals(listOf("stops" to "stop", "stops" to "area"), clicks)
        assertEquals(1, mapClicks)
    }

    @Test
    fun aRemovedLayerNoLongerShowsItsFeatures() {
        val layer = controller.addLayer("stops", FeatureCollection(listOf(stop)))

        controller.removeLayer("stops")
        // The layer object is still updated after removal, yet both taps afterwards find no
        // feature and count as plain map clicks.
        layer.features = FeatureCollection(listOf(stop, area))
        tap(49.00, 8.40)
        tap(48.985, 8.385)

        assertEquals(emptyList<Pair<String, String?>>(), clicks)
        assertEquals(2, mapClicks)
        assertEquals(null, controller.findLayer("stops"))
    }

    @Test
    fun featuresAddedToALayerLaterAreShownAndSelectable() {
        val layer = controller.addLayer("stops")

        layer.addFeature(stop)
        tap(49.00, 8.40)
        layer.removeFeature("stop")
        tap(49.00, 8.40)

        assertEquals(listOf("stops" to "stop"), clicks)
        assertEquals(1, mapClicks)
    }

    @Test
    fun cameraUpdatesMoveTheCameraAndEndInIdle() {
        var idles = 0
        val listener = object : OnCameraIdleListener {
            override fun onCameraIdle() { idles++ }
        }
        controller.addOnCameraIdleListener(listener)

        // With only a zoom given, the target stays at 49.0, 8.40, and the new position reads back
        // at once.
        controller.animateCamera(CameraPositionUpdate(zoom = 16f))
        assertEquals(CameraPosition(LatLng(49.0, 8.40), 16f, 0f, 0f), controller.cameraPosition)

        val box = BoundingBox(west = 8.30, south = 48.90, east = 8.50, north = 49.10)
        controller.moveCamera(BoundingBoxUpdate(box, 10))
        val visible = controller.projection.boundingBox
        // The target stays put because the box is centred on it: (48.90 + 49.10) / 2 = 49.0 and
        // (8.30 + 8.50) / 2 = 8.40.
        assertEquals(49.0, controller.cameraPosition.target.latitude, 0.001)
        assertEquals(8.40, controller.cameraPosition.target.longitude, 0.001)
        assertTrue("$visible shows $box", visible.west <= box.west && visible.east >= box.east &&
            visible.south <= box.south && visible.north >= box.north)

        controller.removeOnCameraIdleListener(listener)
        controller.moveCamera(ScrollByUpdate(100, 0))
        // Two idles come from the animation and the bounding-box move. The scroll after the
        // listener's removal adds none.
        assertEquals(2, idles)
        // Scrolling 100 px along x moves the target east, to a greater longitude.
        assertTrue(controller.cameraPosition.target.longitude > 8.40)
    }

    @Test
    fun theLocationSourceDispatchesPositionsWhileListenedTo() {
        shadowOf(context as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val source = LocationSource.get(context)
        val received = mutableListOf<LatLng>()
        val listener: (Location) -> Unit = { received += it.toLatLng() }
        val locationManager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)

        source.addListener(listener)
        controller.setLocationSource(source)
        controller.setMyLocationEnabled(true)
        // This first fix reaches the listener while it is registered.
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.0; longitude = 8.4; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        shadowOf(Looper.getMainLooper()).idle()
        source.removeListener(listener)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 49.1; longitude = 8.5; elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos() })
        shadowOf(Looper.getMainLooper()).idle()

        // Only the first fix reached the removed listener.
        assertEquals(listOf(LatLng(49.0, 8.4)), received)
        // The source still takes in the second fix, and the map's my-location point follows it as
        // well.
        assertEquals(LatLng(49.1, 8.5), source.lastLocation!!.toLatLng())
        assertEquals(49.1, (controller as GoogleMapController).map.myLocation.latitude, 0.0)
    }
}
