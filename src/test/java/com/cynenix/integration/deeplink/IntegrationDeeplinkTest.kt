/*
 * Opens BottomNavigationActivity under Robolectric with a VIEW intent that carries a wl.kvv link,
 * then checks what the app did with it: the activities it started, the toast it showed and what it
 * wrote to the user's key-value store. Every test goes through open, which sets the screen up,
 * drains the main looper and collects the started intents in order. The configured
 * DebugBuildTestApplication provides the injected graph. tearDown clears the Firebase apps after
 * each test so that the next test does not inherit them.
 */
package com.cynenix.integration.deeplink

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper

import com.cynenix.R
import com.cynenix.integration.DebugBuildTestApplication
import com.cynenix.keyvaluestore.room.RoomKeyValueStore
import com.cynenix.mobility.screens.account.MoBeLinkOrganisationActivity
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.google.firebase.FirebaseApp

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The app's own deep-link handlers (FlavorDeeplinkModule): a link opening the main screen
 * reaches the screen its host names.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = DebugBuildTestApplication::class)
class IntegrationDeeplinkTest {

    private val application: Application = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = FirebaseApp.clearInstancesForTest()

    /** The activities the main screen starts (for the link, and the map's permission request). */
    private fun open(link: String): List<Intent> {
        // setup() takes the activity through create, start and resume, so the link in the intent
        // is handled as it is on a real launch.
        val main = Robolectric.buildActivity(BottomNavigationActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        // Work that the screen posted while handling the link runs only once the main looper
        // idles; skipping this would leave starts out of the list.
        shadowOf(Looper.getMainLooper()).idle()
        // nextStartedActivity removes and returns the oldest recorded intent and gives null once
        // none remain, which ends the sequence.
        return generateSequence { shadowOf(main).nextStartedActivity }.toList()
    }

    @Test
    fun moBeInviteLinkOpensTheOrganisationLinking() {
        // single fails on zero or several matches, so the permission request and other starts are
        // filtered out rather than assumed absent.
        val linking = open("wl.kvv://mobe?token=invite-1").single { it.component?.className == MoBeLinkOrganisationActivity::class.java.name }

        assertEquals("invite-1", linking.data!!.getQueryParameter("token"))
    }

    @Test
    fun pinResetLinkConfirmsTheResetTurnsFingerprintUnlockOffAndLeadsToTheMainScreen() {
        // A second handle on the store named key_value_user; the read below relies on the app
        // writing to that same store.
        val userStore = RoomKeyValueStore(application, "key_value_user")
        // Fingerprint unlock starts on, so reading false afterwards shows that the reset switched
        // it off.
        userStore.put("preference-authenticate-with-fingerprint", true).blockingAwait()

        // The inner link is encoded so that its colon and slashes stay inside targetDeeplink
        // instead of splitting the outer query.
        val started = open("wl.kvv://pin_reset?status=success&targetDeeplink=" + Uri.encode("wl.kvv://pin_reset_continue_booking/nextbike"))

        assertEquals(application.getString(R.string.mobility_pin_reset_success), ShadowToast.getTextOfLatestToast())
        assertEquals(false, userStore.getBoolean("preference-authenticate-with-fingerprint").blockingGet())
        // Exactly one main screen must be among the starts, since the target link leads back to it
        // once.
        assertEquals(1, started.count { it.component?.className == BottomNavigationActivity::class.java.name })
    }
}
