package com.cynenix.kvv

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore

import com.cynenix.R
import com.cynenix.account.CynenixAccountManager
import com.cynenix.mobility.screens.login.LoginActivity
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.screens.map.MainViewModel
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

import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app against the backend stand-in at the address of its environment (R.array.environments):
 * started from the launcher it loads its configuration, and with it the categories of its map; an
 * e-mail login through the app's login screen gets a token that the app's authenticated calls carry.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class BackendJobTest {

    private val requests = CopyOnWriteArrayList<String>()
    private val backend = BackendServer { requests += it }

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    private fun waitFor(what: String, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Starts the activity of the manifest that the intent resolves to, as the system does. */
    private fun start(intent: Intent): Activity {
        val application = RuntimeEnvironment.getApplication()
        val name = requireNotNull(application.packageManager.resolveActivity(intent, 0)).activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
    }

    @Test
    fun theAppLoadsItsConfigurationAndCategoriesAndItsLoginTokenIsCarried() {
        val application = RuntimeEnvironment.getApplication()
        val main = start(requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName)))
                as BottomNavigationActivity
        waitFor("the configuration") { requests.contains("GET /app-config/v2/config -> 200") }
        assertEquals(true, main.configModule.getFeatureFlags().blockingGet()["fetchCategoriesFromRemoteConfiguration"])

        // the login screen asks for the login mail for the address entered
        backend.accounts.register("ada@example.org")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        assertEquals(backend.url, login.environment.endpoint)
        login.findViewById<View>(R.id.sign_with_email).performClick()
        shadowOf(login).receiveResult(
            shadowOf(login).nextStartedActivityForResult.intent,
            Activity.RESULT_OK,
            Intent().putExtra("key-email", "ada@example.org")
        )
        waitFor("the login mail") { backend.accounts.mailedToken("ada@example.org") != null }

        // the link in the mail opens the main screen again, which now also loads the categories that
        // the configuration turned on, and hands the token to the login screen
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("wl.kvv://login?email_token=" + backend.accounts.mailedToken("ada@example.org")))
        val linked = start(link) as BottomNavigationActivity
        waitFor("the categories") { linked.keyValueStore.getString("remoteCategoryConfiguration").blockingGet() != null }
        assertTrue(requests.contains("GET /flavors/v1/categories -> 200"))
        val map = ViewModelProvider(ViewModelStore(), linked.viewModelFactory).get(MainViewModel::class.java)
        waitFor("the map's categories") { map.categories.value != null }
        assertEquals(
            listOf(MspCategoryType.PublicTransport, MspCategoryType.BikeSharing, MspCategoryType.RideHailing,
                MspCategoryType.ScooterSharing, MspCategoryType.CarSharing),
            map.categories.value!!.map { it.categoryItem.type }
        )

        val tokenLogin = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(linked).nextStartedActivity).setup().get()
        waitFor("the token login") { tokenLogin.isFinishing }
        assertTrue(CynenixAccountManager(application).isLoggedIn())

        // an authenticated call of the app: the server answers only a valid token
        backend.accounts.byEmail("ada@example.org")!!.profile["firstname"] = "Ada"
        assertEquals("Ada", linked.userSdk.userInfo.blockingGet().firstname)
    }
}
