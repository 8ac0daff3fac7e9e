package com.cynenix.kvv

import android.app.Activity
import android.os.Looper
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.Broker
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import kotlin.system.exitProcess

/**
 * Starts the app as the launcher does, under Robolectric (the Android host here): the manifest's
 * application and launcher activity, with the backend stand-in and its MQTT broker at the
 * environment's addresses, and prints the main screen's tabs. The host is set up as a device
 * (AppProcess) before the start.
 *
 * mvn -q -B test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=com.cynenix.kvv.Launcher
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class Launcher {

    private val backend = BackendServer(log = ::println)
    private val broker = Broker(backend)

    @Before
    fun begin() {
        AppProcess.begin(backend)
        broker.start(KvvApplication.VERSION.let { it.prefix + it.name })
    }

    @After
    fun end() {
        broker.stop()
        AppProcess.end(backend)
    }

    @Test
    fun start() {
        val application = RuntimeEnvironment.getApplication()
        val intent = requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(requireNotNull(intent.component).className) as Class<Activity>
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // the start's requests to the backend
        repeat(50) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val navigation = activity.findViewById<BottomNavigationView>(com.cynenix.R.id.bottomNavigation)
        val tabs = (0 until navigation.menu.size()).map { navigation.menu.getItem(it) }
        println("${application.javaClass.name} started ${activity.javaClass.name}")
        println("tabs: " + tabs.joinToString(" | ") { if (it.itemId == navigation.selectedItemId) "[${it.title}]" else "${it.title}" })
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(Launcher::class.java)
            result.failures.forEach { System.err.println(it.trace) }
            // the app's pollers and clients keep running, as in a started app: end here
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
