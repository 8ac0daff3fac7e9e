package com.cynenix.kvv

import android.app.Activity
import android.os.Looper
import android.view.View
import com.cynenix.eventtracking.EventTracking
import com.cynenix.publictransport.injection.PublicTransportModule
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.tracking.Houston
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.FirebaseApp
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
import org.threeten.bp.zone.ZoneRulesInitializer
import timber.log.Timber
import java.net.BindException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * J01: the launcher activity of the manifest, started with the manifest's application
 * (KvvApplication, its app component and start-up tasks), opens the main screen with its Planner,
 * Bookings and Account tabs, and the remote configuration is fetched from the backend (the local
 * stand-in at the environment's endpoint).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class AppStartTest {

    private val requests = CopyOnWriteArrayList<String>()
    private val backend = BackendServer { requests.add(it) }

    /**
     * The app starts once per process on a device, but once per test in this host's one class
     * loader: the time-zone rules that an earlier start (or test) set up are let go first, so
     * that the app's start sets them up again. The application is made after this (lazily).
     */
    @Before
    fun start() {
        ZoneRulesInitializer::class.java.getDeclaredField("INITIALIZED").apply { isAccessible = true }
            .let { (it.get(null) as AtomicBoolean).set(false) }
        ZoneRulesInitializer::class.java.getDeclaredField("INITIALIZER").apply { isAccessible = true }
            .let { (it.get(null) as AtomicReference<*>).set(null) }
        val end = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                backend.start(BackendServer.DEFAULT_PORT)
                return
            } catch (e: BindException) {
                if (System.currentTimeMillis() > end) throw e
                Thread.sleep(250)
            }
        }
    }

    /** What the start left in this class loader's statics goes, as with the process on a device. */
    @After
    fun stop() {
        backend.stop()
        FirebaseApp.clearInstancesForTest()
        PublicTransportModule::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
        EventTracking.INSTANCE = EventTracking(HashSet())
        Houston.INSTANCE = Houston(HashSet())
        Timber.uprootAll()
    }

    @Test
    fun theLauncherOpensTheMainScreenWithItsTabs() {
        val application = RuntimeEnvironment.getApplication()
        assertEquals(KvvApplication::class.java.name, application.applicationInfo.className)
        assertEquals(KvvApplication::class.java, application.javaClass)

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
        while (requests.none { it.startsWith("GET /app-config/v2/config -> 200") }) {
            check(System.currentTimeMillis() < end) { "no configuration request: $requests" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
