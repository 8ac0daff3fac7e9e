package com.cynenix.kvv

import android.app.Activity
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import com.cynenix.publictransport.screens.root.PublicTransportRootFragment
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.stubs.backend.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad

/**
 * From the app's start: the Planner's categories (from the backend's flavors/v1/categories)
 * hold public transport, whose tab shows PublicTransportRootFragment with the station monitor,
 * both injected by the app component. Set-up and tear-down as in [AppStartTest].
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class PublicTransportStartTest {

    private val backend = BackendServer { }

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    private fun fragments(fragment: Fragment): List<Fragment> =
        listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { fragments(it) }

    @Test
    fun thePlannerShowsThePublicTransportCategoryAndItsStationMonitor() {
        val application = RuntimeEnvironment.getApplication()
        val intent = requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(requireNotNull(intent.component).className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get() as FragmentActivity

        // the categories arrive from the backend; public transport is the first tab and is shown
        val end = System.currentTimeMillis() + 15_000
        var root: PublicTransportRootFragment? = null
        while (root == null) {
            check(System.currentTimeMillis() < end) { "no public transport content on the Planner" }
            shadowOf(Looper.getMainLooper()).idle()
            root = activity.supportFragmentManager.fragments.flatMap { fragments(it) }
                .filterIsInstance<PublicTransportRootFragment>().firstOrNull()
            Thread.sleep(20)
        }
        val searchable = root.publicTransportMapSearchable
        assertEquals(MspCategoryType.PublicTransport, searchable.mspCategoryType())
        assertEquals("kvv", searchable.providerId())

        val stationMonitor = root.childFragmentManager.findFragmentByTag("stationMonitor")
        assertTrue(stationMonitor is StationMonitorFragment)
        stationMonitor as StationMonitorFragment
        assertTrue(stationMonitor.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
        // the station monitor's buy and book actions find the public transport SDK by its provider id
        assertTrue("kvv" in stationMonitor.mspSdks)
    }
}
