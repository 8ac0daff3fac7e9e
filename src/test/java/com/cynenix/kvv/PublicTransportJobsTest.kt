/*
 * Drives the app's public transport screens end to end under Robolectric against a local stub
 * backend, starting from the launcher or a deep link and acting on views as a user would. Every
 * request the backend handles is recorded in a shared log, so tests can assert which HTTP calls
 * were made and with what status. The `await` helper is at the centre: it polls a condition while
 * moving the main looper's clock on, so network replies and view updates get a chance to run.
 * `awaitFragment`, `tapOnTheMap` and `departures` are built on it. Tests that need a signed-in
 * user call `signIn` before `launch`, so the account store already holds the account and tokens
 * when the first activity starts.
 */
package com.cynenix.kvv

import android.accounts.Account
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
import com.cynenix.mobility.screens.account.AccountFragment
import com.cynenix.mobility.screens.connection.ConnectionMasterFragment
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.publictransport.R
import com.cynenix.publictransport.screens.departuredetails.DepartureDetailsFragment
import com.cynenix.publictransport.screens.networkplan.detail.NetworkPlanDetailActivity
import com.cynenix.publictransport.screens.networkplan.list.NetworkPlanListFragment
import com.cynenix.publictransport.screens.stationmonitor.LinesItemViewHolder
import com.cynenix.publictransport.screens.stationmonitor.StationMonitorFragment
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailActivity
import com.cynenix.publictransport.screens.ticket.detail.TicketDetailFragment
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivityOld
import com.cynenix.publictransport.screens.ticketoptions.TicketOptionFragmentOld
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingDialogFragment
import com.cynenix.publictransport.screens.ticketoptions.TicketProcessingViewModel
import com.cynenix.msp.screens.prerequisites.PinActivity
import com.cynenix.publictransport.screens.trip.connections.ConnectionsFragment
import com.cynenix.publictransport.screens.trip.connections.LoadLaterTripsViewHolder
import com.cynenix.publictransport.screens.trip.connections.TripsViewHolder
import com.cynenix.publictransport.screens.trip.detail.TripDetailContainerFragment
import com.cynenix.publictransport.screens.trip.detail.TripDetailFragment
import com.cynenix.search.model.Place
import com.cynenix.stubs.backend.BackendServer
import com.cynenix.stubs.backend.PayArea
import com.cynenix.stubs.backend.TicketMachine
import com.cynenix.stubs.backend.TicketsArea
import com.cynenix.theme.widget.ThemeMspPanelPrimary
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.google.GoogleMapController
import com.cynenix.mobility.screens.map.CynenixMapFragment
import com.cynenix.publictransport.screens.stationmonitor.parkandride.ParkAndRideFragment
import com.google.android.gms.maps.internal.CreatorImpl
import com.google.android.material.textfield.TextInputLayout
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
import org.robolectric.shadows.ShadowListPopupWindow
import java.io.File
import java.time.Duration
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.CopyOnWriteArrayList

/**
 * From the app's start (set-up as in [AppStartTest]): a stop or P+R site is tapped on the
 * Planner's map; a link opens the trip comparison.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class PublicTransportJobsTest {

    /**
     * Log of the stub backend's requests, matched by tests as strings such as "GET
     * /user/v1/users/me/pin/exists -> 200". A copy-on-write list iterates over a snapshot, so
     * appends made while `await` builds its timeout message, or while an assertion scans the log,
     * do not break that iteration.
     */
    private val requests = CopyOnWriteArrayList<String>()
    /**
     * Each request the stub handles is passed to this lambda. The same instance is handed to
     * `AppProcess.begin` and `AppProcess.end` around every test.
     */
    private val backend = BackendServer { requests += it }
    /**
     * A getter rather than a stored value, so the application is looked up on each use, after the
     * lazily loaded application exists, and not when the test object is constructed.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    /**
     * Polls `done` until it returns true. Each round moves the main looper's virtual clock on by
     * 20 ms, which runs posted frames and timers, and then sleeps 20 ms of real time so that
     * background work and the backend can progress. A timeout surfaces as the
     * `IllegalStateException` thrown by `check`, and `awaitFragment` depends on that exception
     * type to add its own detail.
     */
    private fun await(what: String, done: () -> Boolean) {
        // The deadline is measured in wall-clock time. With about 40 ms per round, 30 000 ms
        // allows at most roughly 750 rounds.
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            // The failure message includes the whole request log, so a hang can be traced to the
            // last backend call that was made.
            check(System.currentTimeMillis() < end) { "timed out waiting for $what: $requests" }
            // the main thread's clock moves on, as a device's does (frames, timers)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Flattens a fragment and all of its nested children depth-first, parent before children, so
     * fragments hosted inside tabs or containers can be found.
     */
    private fun tree(fragment: Fragment): List<Fragment> =
        listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { tree(it) }

    /**
     * Waits for the first fragment of type `T` anywhere in the activity's fragment tree that
     * already has a view, because callers go straight on to `requireView`. The type must be
     * reified so that `filterIsInstance` and the class name in messages work.
     */
    private inline fun <reified T : Fragment> FragmentActivity.awaitFragment(): T {
        var found: T? = null
        try {
            await(T::class.java.simpleName) {
                // A fragment that has been added but has not yet created its view is skipped, so
                // the wait continues until that view exists.
                found = supportFragmentManager.fragments.flatMap { tree(it) }.filterIsInstance<T>().firstOrNull { it.view != null }
                found != null
            }
        } catch (e: IllegalStateException) {
            // On timeout, rethrows with every fragment in the tree listed as "Name:hasView", which
            // shows what was on screen in its place.
            throw IllegalStateException("${e.message} among ${supportFragmentManager.fragments.flatMap { tree(it) }.map { "${it.javaClass.simpleName}:${it.view != null}" }}")
        }
        // `await` only returns once `found` is non-null, so this assertion cannot fail here.
        return found!!
    }

    /**
     * Lists a view and all of its descendants depth-first. Tests use it to find views by class or
     * by text when no id is available.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Resolves which activity handles the intent through the package manager, so a deep link
     * reaches the activity declared for it. That activity is then built with Robolectric's
     * `setup`, which runs create, start, resume and makes it visible. `requireNotNull` fails the
     * test when no activity matches.
     */
    private fun start(intent: Intent): FragmentActivity {
        val name = requireNotNull(application.packageManager.resolveActivity(intent, 0)).activityInfo.name
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get() as FragmentActivity
    }

    /** The app from the launcher (or [intent]). */
    private fun launch(intent: Intent? = null): FragmentActivity {
        // Called before any activity is built, as `MapControllerTest` also does before it creates
        // a `MapView`.
        CreatorImpl.install()
        // With no intent given, the package's launcher intent is used.
        return start(intent ?: requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName)))
    }

    /** Signs the user in as the login does (the device's account store), with a PIN and a saved card. */
    private fun signIn(): String {
        // The user is registered with the stub backend first, because the tokens and the payment
        // profile below are tied to that registered user.
        val accounts = backend.accounts
        val user = accounts.register("ada@example.org")
        val credentials = accounts.credentials(user)
        val accountType = application.getString(com.cynenix.network.R.string.com_cynenix_auth_ACCOUNT_TYPE)
        val account = Account("ada@example.org", accountType)
        android.accounts.AccountManager.get(application).run {
            addAccountExplicitly(account, null, null)
            // the profile that the login keeps with the account: name and address, as a ticket needs
            mapOf("first-name" to "Ada", "last-name" to "Lovelace", "street" to "Kaiserstrasse 1", "postalcode" to "76133",
                "city" to "Karlsruhe", "country_code" to "DE").forEach { (key, value) -> setUserData(account, key, value) }
        }
        // Makes this account the active owner, so the app reads its credentials from this account.
        AndroidOwnerStorage(application).switchActiveOwner(accountType, account)
        val token = credentials.getValue("access_token") as String
        // Stores the backend's access and refresh tokens for the account. `token_validity` is set
        // one hour ahead, for example now = 1 000 000 ms gives 4 600 000 ms, so the access token
        // still counts as unexpired throughout the test.
        AndroidCredentialStorage(application).storeCredentials(
            account, CynenixAccountAuthenticator.createTokenType(application),
            AndroidCredentials(token, mapOf(
                "token_validity" to (System.currentTimeMillis() + 3_600_000).toString(),
                "refresh_token" to credentials.getValue("refresh_token") as String
            ))
        )
        // Adds a card payment profile, so the ticket screen's payment options are non-empty. The
        // ticket test waits for exactly this.
        backend.area<PayArea>().addProfile(user, "CreditCard", "Visa", "**** 1111")
        (URL("${backend.url}user/v1/users/me/pin").openConnection() as HttpURLConnection).run {
            requestMethod = "PUT"; doOutput = true
            setRequestProperty("Authorization", "Bearer $token"); setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("{\"pin\":1234}".toByteArray()) }
            // Any status other than 204 stops the set-up at this point, before the app ever
            // starts.
            check(responseCode == 204)
        }
        // The token is returned for tests that call the backend directly, such as the PIN reset
        // request.
        return token
    }

    /** Zooms the Planner's map in on a place and taps it there (on a pin, a little above the point). */
    private fun tapOnTheMap(activity: FragmentActivity, latitude: Double, longitude: Double, layerFeature: String) {
        // Order matters here: the map must exist, the camera must be zoomed in, and the feature
        // must be loaded before its screen position is computed and tapped.
        val mapFragment = activity.awaitFragment<CynenixMapFragment>()
        await("the map") { mapFragment.map != null }
        val map = mapFragment.map!!
        map.moveCamera(CameraPositionUpdate(LatLng(latitude, longitude), 16f))
        // Only once the "pt_stops" layer holds the feature with this id will a tap land on a pin
        // that the app can hit-test. `== true` also covers a layer or feature collection that is
        // still null.
        await("$layerFeature on the map") { map.findLayer("pt_stops")?.features?.any { it.id == layerFeature } == true }
        // The projection turns the coordinates into screen pixels for the current camera, which is
        // why the camera is moved first.
        val point = (map as GoogleMapController).map.projection.toScreenLocation(com.google.android.gms.maps.model.LatLng(latitude, longitude))
        val mapView = views(mapFragment.requireView()).first { it is com.google.android.gms.maps.MapView }
        val time = SystemClock.uptimeMillis()
        // The press is placed 5 px above the projected point, so the tap lands on the pin drawn
        // above its coordinate rather than at its foot.
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, point.x.toFloat(), point.y - 5f, 0))
        mapView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, point.x.toFloat(), point.y - 5f, 0))
        // Runs the queued click handling, so the screen the tap opens begins loading before the
        // caller waits for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The station monitor of Marktplatz, tapped on the map, once its departures show. */
    private fun departures(activity: FragmentActivity): Pair<StationMonitorFragment, RecyclerView> {
        // Taps the stop feature at these coordinates, which the doc comment above names as
        // Marktplatz.
        tapOnTheMap(activity, 49.00957, 8.40376, "de:08212:1")
        val monitor = activity.awaitFragment<StationMonitorFragment>()
        val rows = monitor.requireView().findViewById<RecyclerView>(R.id.fragmentStationMonitorRecyclerView)
        // Only rows held by a `LinesItemViewHolder` count as departures. Other rows in the same
        // list do not end this wait.
        await("Marktplatz's departures") {
            (0 until rows.childCount).any { rows.getChildViewHolder(rows.getChildAt(it)) is LinesItemViewHolder }
        }
        return monitor to rows
    }

    @Test
    fun j29_aTappedParkAndRideSiteShowsItsCapacity() {
        val activity = launch()
        tapOnTheMap(activity, 49.01080, 8.38640, "P+R Muehlburger Tor")
        val site = activity.awaitFragment<ParkAndRideFragment>()
        val capacity = site.requireView().findViewById<TextView>(R.id.fragmentParkAndRideCapacity)
        await("the capacity") { capacity.text.toString() == "120 parking spaces" }
    }

    @Test
    fun j30_aDepartureRowOpensTheDeparturesStops() {
        val activity = launch()
        val (_, rows) = departures(activity)
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { rows.getChildViewHolder(it) is LinesItemViewHolder }.performClick()

        val details = activity.awaitFragment<DepartureDetailsFragment>()
        val stops = details.requireView().findViewById<RecyclerView>(R.id.journeysRecyclerView)
        // More than one row counts as loaded, meaning the journey's stops have arrived.
        await("the departure's stops") { (stops.adapter?.itemCount ?: 0) > 1 }
        // Checks that the stop list came from a successful journeys request to the backend.
        assertTrue(requests.any { it.startsWith("GET /transit/v3/journeys/") && it.endsWith("200") })
    }

    @Test
    fun j31_j32_theTripComparisonListsConnectionsLoadsLaterOnesAndOpensOnesSteps() {
        // A deep link carrying the origin and destination of the comparison, each with an id, a
        // name and coordinates.
        val link = Uri.parse("wl.kvv://connection_master").buildUpon().appendQueryParameter("provider_id", "kvv")
            .appendQueryParameter("origin_id", "de:08212:89").appendQueryParameter("origin_name", "Hauptbahnhof")
            .appendQueryParameter("origin_latitude", "48.99458").appendQueryParameter("origin_longitude", "8.40052")
            .appendQueryParameter("destination_id", "de:08212:9").appendQueryParameter("destination_name", "Muehlburger Tor")
            .appendQueryParameter("destination_latitude", "49.01043").appendQueryParameter("destination_longitude", "8.38769")
            .build()
        // The view intent is resolved by `start` to whichever activity declares this link.
        val activity = launch(Intent(Intent.ACTION_VIEW, link))
        // the public transport tab (the first) of the comparison
        val master = activity.awaitFragment<ConnectionMasterFragment>()
        val tabs = master.requireView().findViewById<RecyclerView>(com.cynenix.R.id.connectionMasterTabBarView)
        // The tab bar is a `RecyclerView`, so its first tab can only be clicked once it has been
        // bound.
        await("the providers' tabs") { tabs.findViewHolderForAdapterPosition(0) != null }
        tabs.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val connections = activity.awaitFragment<ConnectionsFragment>()
        val list = connections.requireView().findViewById<RecyclerView>(R.id.fragmentConnectionsRecyclerView)
        fun holders() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) }
        await("the connections") { holders().any { it is TripsViewHolder } }
        // The item count before later connections are requested, used to detect that the list has
        // grown.
        val first = list.adapter!!.itemCount

        // later connections join the list
        await("the later button") { holders().any { it is LoadLaterTripsViewHolder } || list.canScrollVertically(1).also { list.scrollBy(0, 500) } && false }
        (holders().first { it is LoadLaterTripsViewHolder } as LoadLaterTripsViewHolder).laterButton.performClick()
        // Passes once the adapter holds more items than before the later button was pressed.
        await("later connections") { list.adapter!!.itemCount > first }
        // Checks that the later connections came from a successful trips request.
        assertTrue(requests.any { it.startsWith("GET /transit/v2/trips") && it.endsWith("200") })

        // a connection opens its steps, the map around them
        list.scrollToPosition(0)
        // Lets the scroll to the top lay out its rows before `holders()` looks for a trip row.
        shadowOf(Looper.getMainLooper()).idle()
        val row = holders().first { it is TripsViewHolder }.itemView
        val time = SystemClock.uptimeMillis()
        // A real press and release at (5, 5) inside the row, rather than `performClick`, so the
        // row's touch handling is exercised as well.
        row.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        row.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The container fragment is awaited first, then the step list inside it.
        activity.awaitFragment<TripDetailContainerFragment>()
        val steps = activity.awaitFragment<TripDetailFragment>().requireView().findViewById<RecyclerView>(R.id.tripDetailsList)
        // At least three items are required before the connection's steps count as shown.
        await("the connection's steps") { (steps.adapter?.itemCount ?: 0) >= 3 }
    }

    @Test
    fun j33_j34_aTicketBoughtAtAStopWithThePinShowsItsQrCode() {
        // Signing in must happen before launch, so the app already finds the account, the card and
        // the PIN.
        signIn()
        val activity = launch()
        val (monitor, _) = departures(activity)
        monitor.requireView().findViewById<ThemeMspPanelPrimary>(R.id.fragmentStationMonitorPanel).primaryButton.performClick()
        // Robolectric only records the started activity. The ticket screen is built from that
        // intent by the next line.
        val started = shadowOf(application).nextStartedActivity
        assertEquals(TicketOptionActivityOld::class.java.name, started.component?.className)
        val machine = Robolectric.buildActivity(TicketOptionActivityOld::class.java, started).setup().get()
        val options = machine.awaitFragment<TicketOptionFragmentOld>()

        // a single ticket from Marktplatz to Hauptbahnhof, picked among the suggestions, with a bike:
        // the button shows the server's fare for it
        await("the payment options and PIN") {
            // The form depends on both the payment profiles and the check that a PIN exists, so
            // the test waits for both.
            options.presenter.paymentProfiles.value?.isNotEmpty() == true && requests.contains("GET /user/v1/users/me/pin/exists -> 200")
        }
        val form = options.requireView().findViewById<RecyclerView>(R.id.list)
        // The form's fields are found by view tag, because they live inside a `RecyclerView`.
        await("the form") { form.findViewWithTag<View>("to") != null }
        val to = form.findViewWithTag<TextInputLayout>("to").editText as AutoCompleteTextView
        // Focus comes before the text so that the field's suggestion lookup reacts to the typed
        // text.
        to.requestFocus()
        to.setText("Hauptbahnhof")
        // the stops found for it drop down under the field (shown by hand: this host keeps the window's
        // visibility from the field, so the field does not show them itself), and the user picks one
        await("the suggestions") { (to.adapter?.count ?: 0) > 0 }
        to.showDropDown()
        val suggestions = requireNotNull(ShadowListPopupWindow.getLatestListPopupWindow().listView)
        await("the suggestions' rows") { suggestions.childCount > 0 }
        // Finds the adapter position whose `Place` carries the wanted stop id.
        val hauptbahnhof = (0 until suggestions.count).first { (suggestions.getItemAtPosition(it) as Place).id == "de:08212:89" }
        // Converts that adapter position into a child index of the visible list. For example,
        // position 3 with the first visible position at 1 gives child 2.
        suggestions.performItemClick(suggestions.getChildAt(hauptbahnhof - suggestions.firstVisiblePosition), hauptbahnhof, 0)
        val buy = options.requireView().findViewById<TextView>(R.id.buttonBuy)
        // The buy button becomes enabled once a price has arrived for the chosen route.
        await("the price") { buy.isEnabled }
        // Scrolls to the last form item, so the bike toggle is laid out and its tag can be found.
        form.scrollToPosition(form.adapter!!.itemCount - 1)
        await("the bike toggle") { form.findViewWithTag<View>("bike") != null }
        form.findViewWithTag<View>("bike").performClick()
        // The expected fare comes from the stub's own pricing for this route with a bike, so the
        // assertion follows whatever the server would charge.
        val fare = TicketMachine.priceText(TicketMachine.price("de:08212:1", "de:08212:89", "single", bike = true))
        await("the price with the bike") { buy.isEnabled && buy.text.toString() == "Buy for $fare" }

        // a wrong PIN: the server refuses, the processing dialog says so and nothing is booked
        fun pay(pin: String) {
            // Pressing buy starts the PIN screen for a result. The test then hands that screen's
            // result straight back to the ticket activity, with the PIN as an extra.
            buy.performClick()
            val pinScreen = shadowOf(machine).nextStartedActivityForResult
            assertEquals(PinActivity::class.java.name, pinScreen.intent.component?.className)
            shadowOf(machine).receiveResult(pinScreen.intent, Activity.RESULT_OK, Intent().putExtra("pin", pin))
        }
        // 4321 differs from the PIN 1234 set in `signIn`, so this attempt is refused.
        pay("4321")
        await("the refusal") { options.ticketProcessingViewModel.viewStateLiveData.value is TicketProcessingViewModel.ViewState.BookingFailure }
        // The refused booking shows up in the log as a 403.
        assertTrue(requests.contains("POST /tickets/v2/ticket-bookings -> 403"))
        // Dismisses the failure dialog before the second attempt.
        machine.supportFragmentManager.fragments.filterIsInstance<TicketProcessingDialogFragment>().forEach { it.dismiss() }

        // the right PIN: the ticket is booked and shown with its QR code
        pay("1234")
        // Started activities are drained until the ticket screen's intent appears. Any other
        // started activities are skipped.
        var ticketScreen: Intent? = null
        await("the ticket") {
            ticketScreen = generateSequence { shadowOf(machine).nextStartedActivity }
                .firstOrNull { it.component?.className == TicketDetailActivity::class.java.name }
            ticketScreen != null
        }
        val ticket = Robolectric.buildActivity(TicketDetailActivity::class.java, ticketScreen).setup().get()
        val detail = ticket.awaitFragment<TicketDetailFragment>()
        // The QR code counts as shown once some image view in the detail holds a bitmap drawable.
        await("the QR code") { views(detail.requireView()).any { it is ImageView && it.drawable is android.graphics.drawable.BitmapDrawable } }
        // shown to an inspector, the ticket raises the window's brightness
        assertEquals(1f, ticket.window.attributes.screenBrightness)
        // Exactly one successful booking, both in the request log and in the stub's bookings,
        // which shows the refused attempt booked nothing.
        assertEquals(1, requests.count { it == "POST /tickets/v2/ticket-bookings -> 201" })
        assertEquals(1, backend.area<TicketsArea>().bookings(backend.accounts.byEmail("ada@example.org")!!).size)
    }

    @Test
    fun j33_aPinResetLinkWhosePurchaseIsGoneLeavesTheNewTicketMachineAtOnce() {
        // The flag is set before sign-in and launch, so the configuration that the app fetches
        // already contains it.
        backend.appConfig.featureFlags["use-react-native-vm"] = true
        val token = signIn()
        // Launched so that the main screen exists underneath, while the purchase's own screen does
        // not.
        launch()
        // the PIN reset mail asked for at a purchase; its link is opened once the purchase's screen is gone
        (URL("${backend.url}user/v1/users/me/pin/reset").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"; doOutput = true
            setRequestProperty("Authorization", "Bearer $token"); setRequestProperty("Content-Type", "application/json")
            outputStream.use { it.write("{\"targetDeeplink\":\"wl.kvv://pin_reset_continue_booking/kvv\"}".toByteArray()) }
            check(responseCode in 200..299)
        }
        // The link from the mail is fetched without following redirects, so the `Location` header,
        // which is the app's deep link, can be read and opened.
        val mail = URL(backend.area<PayArea>().pinResetLink("ada@example.org")!!).openConnection() as HttpURLConnection
        mail.instanceFollowRedirects = false
        val linked = start(Intent(Intent.ACTION_VIEW, Uri.parse(mail.getHeaderField("Location"))))

        // The activity is looked up by name, since the test refers to it only as a string.
        val name = "com.cynenix.publictransport.screens.ticketoptions.TicketOptionActivity"
        var purchase: Intent? = null
        // Drains the linked activity's started intents until the ticket machine screen's intent
        // appears.
        await("the continued purchase") {
            purchase = generateSequence { shadowOf(linked).nextStartedActivity }.firstOrNull { it.component?.className == name }
            purchase != null
        }
        // a new ticket machine screen for it has nothing to continue and closes at once, over the main screen
        @Suppress("UNCHECKED_CAST")
        val machine = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, purchase).create().get()
        assertTrue(machine.isFinishing)
    }

    @Test
    fun j35_theNetworkPlansOfTheAccountMenuDownloadAndOpenOne() {
        val activity = launch()
        // Selecting the account tab in the bottom navigation opens the account screen.
        activity.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(com.cynenix.R.id.bottomNavigation)
            .selectedItemId = com.cynenix.R.id.mobility_nav_account
        val account = activity.awaitFragment<AccountFragment>()
        await("the network plans entry") { views(account.requireView()).any { it is TextView && it.text.toString() == "Network plans" } }
        // Walks up from the "Network plans" label to the first ancestor with a click listener,
        // which is the clickable row.
        generateSequence(views(account.requireView()).first { it is TextView && it.text.toString() == "Network plans" }) { it.parent as? View }
            .first { it.hasOnClickListeners() }.performClick()

        val plans = activity.awaitFragment<NetworkPlanListFragment>().requireView().findViewById<RecyclerView>(R.id.planRecyclerView)
        // The stub serves two plans. The first one is downloaded.
        await("the plans") { plans.childCount == 2 }
        plans.getChildAt(0).performClick()

        // the device's download manager fetches the plan and reports it done
        val downloads = shadowOf(application.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The shadow download manager records the request but fetches nothing itself. The test
        // below does that work in its place.
        await("the download") { downloads.requestCount == 1 }
        // the row shows the download running (the app has recorded it) before the download manager ends it
        await("the plan downloading") {
            // Waits for the row's progress state before the download completes, so the running
            // state is seen first.
            plans.getChildAt(0).findViewById<com.cynenix.theme.widget.ThemeMultiLineListItem>(R.id.networkPlanDescription).showProgress
        }
        // The download id is not handed to the test, so ids 0 to 9 are scanned for the first one
        // that holds a request.
        val id = (0L..9L).first { downloads.getRequest(it) != null }
        val request = shadowOf(downloads.getRequest(id))
        // Writes the bytes from the request's URL to the requested destination, as the device's
        // download manager would.
        val file = File(requireNotNull(request.destination.path))
        file.parentFile?.mkdirs()
        file.writeBytes(URL(request.uri.toString()).readBytes())
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // The completion broadcast with the id is what the app reacts to. The status set above is
        // what it reads back.
        application.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        shadowOf(Looper.getMainLooper()).idle()

        // the downloaded plan opens in the plan screen
        await("the plan screen") {
            // The row is clicked again on every round, because the first click may come before the
            // app has handled the completion. `peek` leaves the started intent queued. Both the
            // application's queue and the activity's queue are checked.
            plans.getChildAt(0).performClick()
            shadowOf(application).peekNextStartedActivity()?.component?.className == NetworkPlanDetailActivity::class.java.name ||
                shadowOf(activity).peekNextStartedActivity()?.component?.className == NetworkPlanDetailActivity::class.java.name
        }
        // ISO-8859-1 maps every byte to a single character, so the file's first bytes can be
        // compared with the PDF signature "%PDF".
        assertTrue(String(file.readBytes(), Charsets.ISO_8859_1).startsWith("%PDF"))
    }
}
