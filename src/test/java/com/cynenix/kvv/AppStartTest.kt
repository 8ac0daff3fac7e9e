/*
 * Starts the app the way the launcher does and checks the main screen it opens. Each test builds
 * its own BackendServer, whose callback records one line per request. AppProcess.begin and
 * AppProcess.end wrap the test around that server. The launcher activity is looked up from the
 * package manager instead of being named in the test. The tabs and the bottom sheet are checked as
 * soon as the activity is set up, while the configuration request is awaited by polling the
 * request log.
 */
package com.cynenix.kvv

import android.app.Activity
import android.os.Looper
import android.view.View
import com.cynenix.stubs.backend.BackendServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The launcher activity of the manifest, started with the manifest's application
 * (KvvApplication, its app component and start-up tasks), opens the main screen with its Planner,
 * Bookings and Account tabs, and the remote configuration is fetched from the backend (the local
 * stand-in at the environment's endpoint).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {

    /**
     * A copy-on-write list lets the server's callback add entries while the polling loop iterates
     * over a snapshot, without a ConcurrentModificationException.
     */
    private val requests = CopyOnWriteArrayList<String>()
    private val backend = BackendServer { requests.add(it) }

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    @Test
    fun theLauncherOpensTheMainScreenWithItsTabs() {
        val application = RuntimeEnvironment.getApplication()
        // The first assertion checks the class the manifest declares; the next one checks the
        // class of the instance actually running.
        assertEquals(KvvApplication::class.java.name, application.applicationInfo.className)
        assertEquals(KvvApplication::class.java, application.javaClass)

        // This is null when no activity has a launcher filter, and requireNotNull then fails the
        // test.
        val intent = requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(requireNotNull(intent.component).className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()

        val navigation = activity.findViewById<BottomNavigationView>(com.cynenix.R.id.bottomNavigation)
        assertEquals(
            listOf("Planner", "Bookings", "Account"),
            (0 until navigation.menu.size()).map { navigation.menu.getItem(it).title.toString() }
        )
        assertEquals(com.cynenix.R.id.mobility_nav_planner, navigation.selectedItemId)
        assertEquals(View.VISIBLE, activity.findViewById<View>(com.cynenix.R.id.themeBottomSheet).visibility)

        // the remote configuration is refreshed from the backend
        val end = System.currentTimeMillis() + 10_000
        // The loop polls for up to 10 seconds, so about 500 rounds of idling and a 20 ms sleep.
        // Idling the main looper runs the callbacks the fetch posts there, and the failure message
        // prints the whole request log.
        while (requests.none { it.startsWith("GET /app-config/v2/config -> 200") }) {
            check(System.currentTimeMillis() < end) { "no configuration request: $requests" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
