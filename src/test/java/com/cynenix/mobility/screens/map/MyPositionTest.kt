package com.cynenix.mobility.screens.map

import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.cynenix.R
import com.cynenix.kvv.AppProcess
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.MainScreen
import com.cynenix.kvv.MainScreenJobsTest.Companion.await
import com.cynenix.kvv.MainScreenJobsTest.Companion.fragments
import com.cynenix.kvv.MainScreenJobsTest.Companion.idleFor
import com.cynenix.kvv.MainScreenJobsTest.Companion.launch
import com.cynenix.kvv.MainScreenJobsTest.Companion.planner
import com.cynenix.kvv.MainScreenJobsTest.Companion.texts
import com.cynenix.mapabstraction.google.GoogleMapController
import com.cynenix.publictransport.PublicTransportMapSearchable
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.theme.ThemeDialogFragment
import com.google.android.gms.maps.internal.CreatorImpl
import com.vanniktech.rxpermission.ShadowActivity as PermissionScreen
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import java.time.Duration
import kotlin.math.abs

/**
 * The Planner's locate button centres the map on the device's position, which comes through
 * Play services (stand-in) from the device's location manager. The app starts as in AppStartTest,
 * freshly installed: it asks for the location permission on rxpermission's permission screen.
 * The device has no position while the Planner's public transport looks for the nearest stop, so
 * that no walk to it moves the camera (it does when a position arrives within that lookup's wait).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class MyPositionTest {

    private val backend = BackendServer { }

    @Before
    fun start() {
        AppProcess.begin(backend)
        CreatorImpl.install()
    }

    @After
    fun stop() = AppProcess.end(backend)

    private fun fix(latitude: Double, longitude: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
        time = System.currentTimeMillis()
        elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    /**
     * The user answers [result] to each permission that the permission screen, opened by the app's
     * start, asks for; the system grants what the user allows.
     */
    private fun answerThePermissionScreen(result: Int) {
        val application = RuntimeEnvironment.getApplication()
        var started: Intent? = null
        await("the permission screen") { started = shadowOf(application).nextStartedActivity; started != null }
        val screen = MainScreen.start(started!!) as PermissionScreen
        val request = shadowOf(screen).lastRequestedPermission
        if (result == PERMISSION_GRANTED) shadowOf(application).grantPermissions(*request.requestedPermissions)
        screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { result })
    }

    @Test
    fun theLocateButtonCentresTheMapOnThePosition() {
        val application = RuntimeEnvironment.getApplication()
        val device = shadowOf(application.getSystemService(LocationManager::class.java))
        val main = launch().get()
        answerThePermissionScreen(PERMISSION_GRANTED)
        val planner = planner(main)
        val mapFragment = fragments(planner).filterIsInstance<CynenixMapFragment>().single()
        await("the map") { mapFragment.map != null }
        val map = mapFragment.map!!
        fun centredOn(latitude: Double, longitude: Double) = map.cameraPosition.target.let {
            abs(it.latitude - latitude) < 1e-6 && abs(it.longitude - longitude) < 1e-6
        }

        // the Planner's public transport looks for the stop nearest to the user: with no position
        // within its wait, it draws no walk there (and fits no camera to one)
        val transit = ViewModelProvider(main, main.viewModelFactory).get(MainViewModel::class.java).selectedMsp.value!!.let { sdk ->
            sdk.javaClass.getDeclaredField("publicTransportMapSearchable").apply { isAccessible = true }.get(sdk) as PublicTransportMapSearchable
        }
        await("the nearest stop's lookup") { transit.stopDetailsResponseRelay.value != null }

        // the map opens on the first position
        device.simulateLocation(fix(49.0094, 8.4037))
        await("the first position") { centredOn(49.0094, 8.4037) }

        // ten seconds later the device is elsewhere: the blue dot follows, the camera stays; the
        // locate button brings the map after it
        idleFor(Duration.ofSeconds(10))
        device.simulateLocation(fix(48.9935, 8.4020))
        await("the blue dot") { (map as GoogleMapController).map.myLocation?.latitude == 48.9935 }
        assertTrue(centredOn(49.0094, 8.4037))
        planner.requireView().findViewById<View>(R.id.fragmentMainLocateMeButton).performClick()
        await("the second position") { centredOn(48.9935, 8.4020) }
    }

    @Test
    fun withTheLocationDeniedTheLocateButtonAsksForIt() {
        val main = launch().get()
        answerThePermissionScreen(PERMISSION_DENIED)
        val planner = planner(main)
        planner.requireView().findViewById<View>(R.id.fragmentMainLocateMeButton).performClick()
        val dialog = { fragments(planner).filterIsInstance<ThemeDialogFragment>().singleOrNull()?.dialog }
        val title = main.getString(R.string.mapsearchable_location_permission_dialog_title)
        await("the location dialog") { dialog()?.isShowing == true }
        assertTrue(texts(dialog()!!.window!!.decorView).any { it.isShown && it.text.toString() == title })
    }
}
