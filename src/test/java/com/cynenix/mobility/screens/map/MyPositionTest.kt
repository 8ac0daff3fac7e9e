package com.cynenix.mobility.screens.map

import android.Manifest
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import com.cynenix.R
import com.cynenix.mapabstraction.google.GoogleMapController
import com.cynenix.mobility.screens.main.MainFragment
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.msp.MspTestApplication
import com.cynenix.msp.ProviderWorld
import com.cynenix.stubs.PlayServices
import com.cynenix.stubs.backend.BackendServer
import com.google.android.gms.maps.internal.CreatorImpl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlin.math.abs

/**
 * J03: the Planner's locate button centres the map on the device's position, which comes through
 * Play services (stand-in) from the device's location manager.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = MspTestApplication::class)
class MyPositionTest {

    private val world = ProviderWorld(BackendServer.DEFAULT_PORT)

    @After
    fun stop() = world.stop()

    /** Runs the main thread's work, its clock moving on, until [done] holds (at most ten seconds). */
    private fun await(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(10)
        }
        assertTrue("timed out", done())
    }

    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = android.os.SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun theLocateButtonCentresTheMapOnThePosition() {
        CreatorImpl.install()
        PlayServices.install(world.application)
        shadowOf(world.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        val device = shadowOf(world.application.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        val activity = Robolectric.buildActivity(BottomNavigationActivity::class.java).setup().get()
        await { activity.supportFragmentManager.fragments.any { it is MainFragment && it.view != null } }
        val planner = activity.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single()
        await { planner.childFragmentManager.fragments.any { it is CynenixMapFragment && it.map != null } }
        val map = planner.childFragmentManager.fragments.filterIsInstance<CynenixMapFragment>().single().map!!
        fun centredOn(latitude: Double, longitude: Double) = map.cameraPosition.target.let {
            abs(it.latitude - latitude) < 1e-6 && abs(it.longitude - longitude) < 1e-6
        }

        // the map opens on the first position
        device.simulateLocation(fix(49.0094, 8.4037))
        await { centredOn(49.0094, 8.4037) }

        // ten seconds later the device is elsewhere: the blue dot follows, the camera stays; the
        // locate button brings the map after it
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        device.simulateLocation(fix(48.9935, 8.4020))
        await { (map as GoogleMapController).map.myLocation?.latitude == 48.9935 }
        assertTrue(centredOn(49.0094, 8.4037))
        planner.requireView().findViewById<View>(R.id.fragmentMainLocateMeButton).performClick()
        await { centredOn(48.9935, 8.4020) }
    }
}
