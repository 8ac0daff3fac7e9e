/*
 * Drives the settings screen of a debug build inside a minimal host activity under Robolectric. It
 * checks that the environment spinner is shown with two entries and the first selected, then
 * replaces the presenter's view with one that counts restart requests, selects the second entry,
 * waits for exactly one restart and reads the manager's default environment. Finally it tracks one
 * event, clicks the analytics entry and builds the tracking activity from the recorded intent to
 * check the listed text.
 */
package com.cynenix.network.environment

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import com.cynenix.R
import com.cynenix.eventtracking.EventTracking
import com.cynenix.integration.DebugBuildTestApplication
import com.cynenix.mobility.screens.settings.SettingsFragment
import com.cynenix.mobility.screens.settings.SettingsView
import com.cynenix.mobility.tracking.DebugTrackingActivity

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * In a debug build the settings offer the backend environments and the tracked events.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DebugBuildTestApplication::class)
class DebugSettingsTest {

    /** The account tab's place for the settings screen. */
    class SettingsHost : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so the fragment's views inflate with the app
            // theme.
            setTheme(R.style.ThemeCynenix)
            super.onCreate(savedInstanceState)
            // commitNow makes the fragment and its view exist by the time setup() returns, so the
            // test can find it under android.R.id.content right away.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, SettingsFragment()).commitNow()
        }
    }

    /**
     * Polls done every 10 ms for at most 10 seconds, idling the main looper between checks so
     * posted work runs; if done is still false then, check throws IllegalStateException with the
     * message timed out.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        check(done()) { "timed out" }
    }

    @Test
    fun environmentIsChosenInTheSettingsAndTrackedEventsAreListed() {
        val host = Robolectric.buildActivity(SettingsHost::class.java).setup().get()
        val fragment = host.supportFragmentManager.findFragmentById(android.R.id.content) as SettingsFragment
        val environments = fragment.requireView().findViewById<Spinner>(R.id.fragmentSettingsEnvironment)
        // Runs work queued on the main looper so the spinner's items are in place before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, environments.visibility)
        assertEquals(listOf("Local development", "Local development 2"), (0 until environments.count).map { environments.getItemAtPosition(it) })
        assertEquals(0, environments.selectedItemPosition)

        // choosing another restarts the app (the process ends): from here on the presenter's view only counts restarts
        var restarts = 0
        fragment.presenter.attachView(object : SettingsView {
            override fun showDeveloperOptions(visible: Boolean) {}
            override fun showEnvironments(environments: Array<String>, selectionPosition: Int) {}
            override fun restartApp() { restarts++ }
            override fun showResetPin(isVisible: Boolean) {}
            override fun onPinResetMailSent() {}
            override fun onPinResetMailFailed() {}
        })
        environments.setSelection(1, false)
        // The presenter answers the selection through the attached view, and waitFor idles the
        // looper until restartApp has been called once.
        waitFor { restarts == 1 }
        // The entry picked at position 1 is now the manager's default, so its endpoint and extras
        // are those of the second environment.
        val chosen = fragment.presenter.networkEnvironmentManager.defaultEnvironment
        assertEquals("http://127.0.0.1:8481/", chosen.endpoint)
        assertEquals(mapOf("mqtt" to "tcp://127.0.0.1:1883"), chosen.extras)

        EventTracking.createEvent("Place searched") { put("Query", "Marktplatz") }.track()
        fragment.requireView().findViewById<View>(R.id.fragmentSettingsDebugAnalyticsView).performClick()
        // Robolectric records the started intent instead of launching it, so the test builds the
        // tracking activity from that same intent.
        val opened = shadowOf(host).nextStartedActivity
        assertEquals(DebugTrackingActivity::class.java.name, opened.component!!.className)
        val tracking = Robolectric.buildActivity(DebugTrackingActivity::class.java, opened).setup().get()
        // Each event shows as its name, then one tab-indented key and value per line.
        assertEquals("Event: Place searched\n\tQuery Marktplatz\n",
            tracking.findViewById<TextView>(R.id.activityDebugTrackingText).text.toString())
    }
}
