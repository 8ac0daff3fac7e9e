package com.cynenix.ondemand.rider

import android.accounts.Account
import android.accounts.AccountManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.cynenix.kvv.AppProcess
import com.cynenix.kvv.KvvApplication
import com.cynenix.kvv.R
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.search.map.MapSearchable
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.Broker
import com.cynenix.stubs.backend.OnDemandArea
import com.cynenix.stubs.backend.PayArea
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.google.android.gms.maps.internal.CreatorImpl
import io.moquette.interception.AbstractInterceptHandler
import io.moquette.interception.messages.InterceptSubscribeMessage
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.Duration
import java.time.Instant
import java.time.ZoneId

/**
 * What the shuttle's screens meet in the app: the backend (stand-in) at the environment's endpoint
 * with its clock at noon in Karlsruhe, an MQTT broker at the environment's broker address, the
 * signed-in rider, and the Planner map (Google path, stand-in renderer).
 */
class OnDemandWorld {

    val application = RuntimeEnvironment.getApplication() as OnDemandTestApplication
    val component get() = application.component
    val server = BackendServer().also { AppProcess.begin(it) }
    val area: OnDemandArea = server.area()
    val pay: PayArea = server.area()

    /** How far the backend's clock is ahead of this machine's at the world's start. */
    @Volatile
    var offset: Duration = Duration.ZERO
        private set

    /**
     * The backend's clock stands still where a test does not move it on ([advance]), so that the
     * states that a test sees don't depend on how fast this machine runs it.
     */
    private val start = Instant.now()

    init {
        setLocalTime(12, 0)
        area.clock = { start.plus(offset) }
    }

    /** The backend's clock at the next [hour]:[minute] in Karlsruhe. */
    fun setLocalTime(hour: Int, minute: Int) {
        val zone = ZoneId.of("Europe/Berlin")
        val now = Instant.now().atZone(zone)
        var target = now.withHour(hour).withMinute(minute).withSecond(0).withNano(0)
        if (target.isBefore(now)) target = target.plusDays(1)
        offset = Duration.between(now, target)
    }

    /** Moves the backend's clock on. */
    fun advance(duration: Duration) {
        offset = offset.plus(duration)
    }

    private val broker = Broker(server)

    /** the topic filters the app subscribed to at the broker */
    val subscriptions = java.util.concurrent.ConcurrentLinkedQueue<String>()

    /** The broker the environment names (arrays_ondemand.xml), with the backend publishing to it. */
    fun startBroker() {
        val version = KvvApplication.VERSION
        broker.start("${version.prefix}${version.name}", periodMillis = 200).server!!
            .addInterceptHandler(object : AbstractInterceptHandler() {
                override fun getID() = "world"
                override fun onSessionLoopError(error: Throwable) {}
                override fun onSubscribe(message: InterceptSubscribeMessage) {
                    subscriptions += message.topicFilter
                }
            })
    }

    /** Signs [email] in: the backend's user, its tokens and profile in the Android account. */
    fun signIn(email: String = "ada@example.org"): String {
        val user = server.accounts.register(email)
        val credentials = server.accounts.credentials(user)
        accessToken = credentials["access_token"] as String
        val accountType = application.getString(com.cynenix.network.R.string.com_cynenix_auth_ACCOUNT_TYPE)
        val account = Account(email, accountType)
        val accounts = AccountManager.get(application)
        accounts.addAccountExplicitly(account, null, null)
        mapOf(
            "user_id" to user.id, "email" to email, "first-name" to "Ada", "last-name" to "Lovelace",
            "street" to "Kaiserstraße 12", "postalcode" to "76131", "city" to "Karlsruhe", "country_code" to "DE"
        ).forEach { (key, value) -> accounts.setUserData(account, key, value) }
        AndroidOwnerStorage(application).switchActiveOwner(accountType, account)
        AndroidCredentialStorage(application).storeCredentials(
            account, CynenixAccountAuthenticator.createTokenType(application),
            AndroidCredentials(
                credentials["access_token"] as String,
                mapOf(
                    "token_validity" to (System.currentTimeMillis() + 3_600_000).toString(),
                    "refresh_token" to credentials["refresh_token"] as String
                )
            )
        )
        return user.id
    }

    private var accessToken: String? = null

    /** The signed-in rider's payment PIN, set at the backend as the PIN screens set it. */
    fun setPin(pin: Int) {
        val request = okhttp3.Request.Builder().url(server.url + "user/v1/users/me/pin")
            .header("Authorization", "Bearer $accessToken")
            .put("{\"pin\":$pin}".toRequestBody("application/json".toMediaType()))
            .build()
        okhttp3.OkHttpClient().newCall(request).execute().use { assertTrue(it.toString(), it.isSuccessful) }
    }

    /** A place of the search screen at a position. */
    fun place(id: String, latitude: Double, longitude: Double) =
        com.cynenix.search.model.Place("search", id, null, id, com.cynenix.search.model.Location(latitude, longitude), "poi")

    /** The shuttle tab of the trip comparison, as the app collects it. */
    val tripSearchable get() = application.tripSearchables().getValue("ondemand")

    /** The shuttle's offer from Marktplatz to KIT Campus Süd, searched as the trip comparison searches. */
    fun offer(): com.cynenix.ondemand.rider.service.trips.Trip {
        val results = mutableListOf<com.cynenix.search.trip.TripSearchResult>()
        tripSearchable.startTripSearch(place("marktplatz", 49.0088, 8.4035), place("kit", 49.0121, 8.4165)).subscribe { results += it }
        await("the offer") { results.isNotEmpty() }
        return application.onDemandTripSearchable().stateLiveData.value!!.data!!.trips.single()
    }

    lateinit var mapView: MapView
    lateinit var map: MapController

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
            override fun requestFocus(providerId: String) {}
        }
    }

    /** An activity of the app's theme to show the shuttle's screens in. */
    val host: AppCompatActivity by lazy {
        Robolectric.buildActivity(AppCompatActivity::class.java).also { it.get().setTheme(R.style.ThemeCynenix) }
            .setup().get()
    }

    /** Shows [fragment] in [host], as the Planner's bottom sheet shows a provider's content. */
    fun <F : Fragment> show(fragment: F): F {
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()
        return fragment
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A tap on [view] a moment after the last one (the app drops taps within a second). */
    fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        view.performClick()
        idle()
    }

    /** Runs the main thread's work until [done] holds (at most 30 seconds, for a loaded machine). */
    fun await(message: String = "condition", done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            idle()
            if (done()) return
            Thread.sleep(10)
        }
        idle()
        assertTrue("timed out waiting for $message", done())
    }

    fun stop() {
        broker.stop()
        AppProcess.end(server)
    }
}
