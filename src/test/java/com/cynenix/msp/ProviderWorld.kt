package com.cynenix.msp

import android.accounts.Account
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.cynenix.mapabstraction.google.GoogleMapController
import org.robolectric.Robolectric
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.cynenix.account.CynenixAccountManager
import com.cynenix.clock.Clock
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.network.ForceUpdateDialog
import com.cynenix.network.R as NetworkR
import com.cynenix.kvv.R
import com.cynenix.network.Version
import com.cynenix.network.environment.Environment
import com.cynenix.network.injection.EnvironmentModule
import com.cynenix.search.map.MapSearchable
import com.cynenix.stubs.backend.Accounts
import com.cynenix.stubs.backend.BackendServer
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.google.android.gms.maps.internal.CreatorImpl
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertTrue
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.accounts.AccountManager as AndroidAccountManager

/**
 * What the provider screens meet in the app: the backend (stand-in) at the environment's
 * endpoint, the signed-in account, and the Planner map (Google path, stand-in renderer).
 */
class ProviderWorld(port: Int = 0) {

    val application: Application = RuntimeEnvironment.getApplication()
    val server = BackendServer().start(port)
    val version: Version = Version.Builder().projectPrefix("wl_").projectName("kvv").build("debug", "1.0", 1, 1)
    val environment = Environment("local", server.url, null)
    val clock = object : Clock {
        override fun time() = System.currentTimeMillis()
    }
    val accountManager = CynenixAccountManager(application)
    val authenticator = CynenixAccountAuthenticator(application, version, environment, object : ForceUpdateDialog {
        override fun showDialog(activity: Activity) {}
    }, accountManager, clock)
    val client = EnvironmentModule.client(version, environment, "device-1", application)

    /** Signs [email] in: the backend's user, its tokens in the Android account. */
    fun signIn(email: String = "ada@example.org"): Accounts.User {
        val user = server.accounts.register(email)
        val credentials = server.accounts.credentials(user)
        val accountType = application.getString(NetworkR.string.com_cynenix_auth_ACCOUNT_TYPE)
        val account = Account(email, accountType)
        AndroidAccountManager.get(application).addAccountExplicitly(account, null, null)
        AndroidOwnerStorage(application).switchActiveOwner(accountType, account)
        AndroidCredentialStorage(application).storeCredentials(
            account, CynenixAccountAuthenticator.createTokenType(application),
            AndroidCredentials(
                credentials["access_token"] as String,
                mapOf(
                    "token_validity" to (clock.time() + 3_600_000).toString(),
                    "refresh_token" to credentials["refresh_token"] as String
                )
            )
        )
        return user
    }

    lateinit var mapView: MapView
    lateinit var map: MapController
    val focusRequests = mutableListOf<String>()

    /** the map view's lifecycle, resumed */
    val viewLifecycle = object : LifecycleOwner {
        private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.RESUMED }
        override fun getLifecycle(): Lifecycle = registry
    }

    /** The Planner map, on Karlsruhe's centre, as a searchable's map provider. */
    fun openMap(): MapSearchable.MapProvider {
        CreatorImpl.install()
        mapView = MapView(application)
        mapView.onCreate(null)
        mapView.measure(
            View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)
        )
        mapView.layout(0, 0, 1080, 1920)
        mapView.onStart()
        mapView.onResume()
        mapView.getMapController { map = it }
        map.moveCamera(CameraPositionUpdate(LatLng(49.0069, 8.4037), 14f))
        return object : MapSearchable.MapProvider {
            override fun getMapAsync(onMapLoaded: (MapController) -> Unit) = mapView.getMapController(onMapLoaded)
            override fun getViewLifecycleOwner(): LifecycleOwner = viewLifecycle
            override fun requestFocus(providerId: String) {
                focusRequests += providerId
            }
        }
    }

    /** An activity of the app's theme to show the provider screens in. */
    val host: AppCompatActivity by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.ThemeCynenix) }
            .setup().get()
    }

    /** Shows [fragment] in [host], as the Planner's bottom sheet shows a provider's content. */
    fun <F : Fragment> show(fragment: F): F {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return fragment
    }

    /** A tap on the marker of a position: its pin stands above the position. */
    fun tap(latitude: Double, longitude: Double) {
        val point = (map as GoogleMapController).map.projection
            .toScreenLocation(com.google.android.gms.maps.model.LatLng(latitude, longitude))
        val x = point.x.toFloat()
        val y = point.y.toFloat() - 5
        val time = SystemClock.uptimeMillis()
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the primary button of the dialog that [fragment] shows under [tag]. */
    fun confirmDialog(fragment: Fragment, tag: String) = confirmDialog(fragment.childFragmentManager, tag)

    /** Taps the primary button of the dialog that [activity] shows under [tag]. */
    fun confirmDialog(activity: AppCompatActivity, tag: String) = confirmDialog(activity.supportFragmentManager, tag)

    private fun confirmDialog(fragments: androidx.fragment.app.FragmentManager, tag: String) {
        await("the dialog $tag") { fragments.findFragmentByTag(tag)?.view != null }
        fragments.findFragmentByTag(tag)!!.requireView()
            .findViewById<android.view.View>(com.cynenix.theme.R.id.primaryButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Runs the main thread's work until [done] holds (at most ten seconds). */
    fun await(message: String = "condition", done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("timed out waiting for $message", done())
    }

    /** Stops the backend; the providers' named Firebase apps go with the app of this test. */
    fun stop() {
        server.stop()
        FirebaseApp.clearInstancesForTest()
    }
}
