package com.cynenix.kvv

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.widget.Button
import com.cynenix.R
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.network.fcm.firebase.CynenixFirebaseMessagingService
import com.cynenix.stubs.PlayServices
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PushArea
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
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
 * The infrastructure jobs (J17–J22), each from the app's start as the launcher starts it, against
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class InfraJobsTest {

    private val requests = CopyOnWriteArrayList<String>()
    private val backend = BackendServer { requests += it }

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what: $requests" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** The main screen, as the launcher opens it. */
    private fun launch(): BottomNavigationActivity {
        val application = RuntimeEnvironment.getApplication()
        val intent = requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(requireNotNull(intent.component).className) as Class<Activity>
        return Robolectric.buildActivity(launcher, intent).setup().get() as BottomNavigationActivity
    }

    /** J19: the start registers this device's push token; a shuttle trip update reaches the rider. */
    @Test
    fun theStartRegistersThePushTokenAndATripUpdateShowsAsNotification() {
        val playServices = PlayServices.install()
        launch()
        val devices = backend.area<PushArea>().devices
        waitFor("the push registration") { devices.isNotEmpty() }
        assertEquals(playServices.tokens.last(), devices.values.single().pushToken)

        val push = Robolectric.buildService(CynenixFirebaseMessagingService::class.java).create().get()
        push.onMessageReceived(RemoteMessage(Bundle().apply {
            putString("providerId", "ondemand")
            putString("payload", """{"tripId":"trip-7"}""")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Your shuttle is here")
            putString("gcm.n.body", "Please board now")
        }))
        val notifications = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = requireNotNull(shadowOf(notifications).getNotification(12000))
        assertEquals("Your shuttle is here", notification.extras.getString(Notification.EXTRA_TITLE))
    }

    /** J21: a text that the over-the-air release changes shows on the main screen. */
    @Test
    fun aTextOfTheOverTheAirReleaseShowsOnTheMainScreen() {
        RuntimeEnvironment.getApplication()
        waitFor("the release") { requests.contains("GET /phrase-ota/local/local/en_US/xml -> 200") }
        val main = launch()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.mobility_nav_bookings
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Sign in or register", main.findViewById<Button>(R.id.mobilityFragmentSignInButton).text.toString())
    }
}
