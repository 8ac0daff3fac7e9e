/*
 * Tests the launcher's main screen under Robolectric against a local BackendServer, which
 * AppProcess.begin prepares before each test and AppProcess.end releases after it. Each test
 * starts BottomNavigationActivity through launch, hands it links of the wl.kvv scheme as new
 * intents through link, and then polls the view tree, the fragments or the MainViewModel through
 * await until the expected state appears. await moves the main looper's clock in 10 ms steps while
 * also sleeping in real time, so both posted delays and work on other threads can finish, and it
 * fails after 20 seconds. PlannerMapJobsTest imports the companion's helpers, so changes to them
 * affect both classes.
 */
package com.cynenix.kvv

import android.Manifest
import android.accounts.Account
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.cynenix.R
import com.cynenix.mobility.screens.connection.ConnectionMasterFragment
import com.cynenix.mobility.screens.main.MainFragment
import com.cynenix.mobility.screens.main.bottomnavigation.BottomNavigationActivity
import com.cynenix.mobility.screens.map.MainViewModel
import com.cynenix.network.CynenixAccountAuthenticator
import com.cynenix.mobility.screens.coupons.CouponsListFragment
import com.cynenix.pay.screens.list.PaymentDataFragment
import com.cynenix.user.screens.UserProfileFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.searchui.PermissionHandler
import com.cynenix.stubs.backend.BackendServer
import com.dallavan.retroauth.AndroidCredentialStorage
import com.dallavan.retroauth.AndroidCredentials
import com.dallavan.retroauth.AndroidOwnerStorage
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad
import org.robolectric.shadows.ShadowNetworkInfo
import java.time.Duration

/**
 * The main screen's jobs from the app's start (set-up as in [AppStartTest]): the offline
 * warning, the Planner's categories, the request to switch location on, the links and
 * the trip comparison.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = KvvApplication::class)
@LazyApplication(LazyLoad.ON)
class MainScreenJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own server.
     */
    private val backend = BackendServer { }

    /**
     * This must run before any launch, because the activity's start already sends requests to the
     * backend.
     */
    @Before
    fun start() = AppProcess.begin(backend)

    @After
    fun stop() = AppProcess.end(backend)

    /**
     * A getter, so each read returns the application of the test that is currently running.
     */
    private val application get() = RuntimeEnvironment.getApplication()

    @Test
    fun theOfflineWarningShowsWhileTheProbeIsRefusedAndGoesOnceOnline() {
        // the device's network is up, the probe (the backend's address here) is refused when the app starts
        backend.stop()
        // The backend is stopped before the launch, so the first requests of the start are
        // refused.
        val main = launch().get()
        val connectivity = shadowOf(application.getSystemService(ConnectivityManager::class.java))
        // This replaces the shadow's active network and broadcasts CONNECTIVITY_ACTION, so
        // receivers registered for that action run on the following idle.
        fun network(connected: Boolean) {
            val state = if (connected) NetworkInfo.State.CONNECTED else NetworkInfo.State.DISCONNECTED
            connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, state))
            application.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
            idle()
        }
        val text = application.getString(R.string.map_network_unavailable_warning)
        // The tree is searched again on each call because the snackbar's views are added later;
        // texts also returns hidden views, which is why the checks read isShown.
        val warning = { texts(main.window.decorView).firstOrNull { it.text.toString() == text } }
        await("the offline warning") { warning()?.isShown == true }
        // The matching text must be the snackbar's own text view, not some other view with the
        // same string.
        assertEquals(com.google.android.material.R.id.snackbar_text, warning()!!.id)

        // the backend answers again; the network goes and comes back
        backend.start(BackendServer.DEFAULT_PORT)
        // Off and then on gives two connectivity broadcasts after the backend is listening again
        // on its default port.
        network(false)
        network(true)
        await("the warning gone") { warning()?.isShown != true }
    }

    @Test
    fun theBottomSheetSwitchesCategoriesAndTheMapsearchableLinkSelectsOne() {
        val controller = launch()
        val main = controller.get()
        val viewModel = ViewModelProvider(main, main.viewModelFactory).get(MainViewModel::class.java)
        val tabBar = planner(main).requireView().findViewById<RecyclerView>(R.id.tabBar)
        // The second tab's view holder must be bound, because the click below needs a laid-out
        // item view.
        await("the categories") { (tabBar.adapter?.itemCount ?: 0) > 1 && tabBar.findViewHolderForAdapterPosition(1) != null }
        // Each category's index in this list is used as its tab's adapter position.
        val types = viewModel.categories.value!!.map { it.categoryItem.type }
        assertEquals(MspCategoryType.PublicTransport, viewModel.selectedCategory.value!!.categoryItem.type)

        // a tap on the bike category shows its providers on the map and in the sheet
        tabBar.findViewHolderForAdapterPosition(types.indexOf(MspCategoryType.BikeSharing))!!.itemView.performClick()
        // The wait is on the provider id because the category switch reaches selectedMsp
        // asynchronously.
        await("the bike category") { viewModel.selectedMsp.value?.providerId() == "nextbike" }
        assertEquals(MspCategoryType.BikeSharing, viewModel.selectedCategory.value!!.categoryItem.type)

        // the link selects a provider's category
        link(controller, "mapsearchable?provider_id=tier")
        // The link names only a provider; the assertion below checks that the provider's category
        // was chosen from it.
        await("the scooter category") { viewModel.selectedMsp.value?.providerId() == "tier" }
        assertEquals(MspCategoryType.ScooterSharing, viewModel.selectedCategory.value!!.categoryItem.type)
    }

    @Test
    fun eachLinkLandsOnItsScreen() {
        // The account must exist before the launch, so the app starts signed in.
        signIn(backend)
        val controller = launch()
        val main = controller.get()
        /** the activities that the link started */
        fun open(link: String): List<String> {
            // This drains the activities that were started earlier; generateSequence stops at the
            // first null and count forces it, so the next list holds only what this link started.
            generateSequence { shadowOf(application).nextStartedActivity }.count()
            link(controller, link)
            return generateSequence { shadowOf(application).nextStartedActivity }.map { it.component!!.className.substringAfterLast('.') }.toList()
        }
        // This is the fragment that the activity's navigation manager reports as current.
        fun current() = main.navigationManager.current()

        open("add_personal_data")
        assertTrue(current() is UserProfileFragment)
        open("add_payment_data")
        assertTrue(current() is PaymentDataFragment)
        open("promo_code?code=SPRING")
        assertTrue(current() is CouponsListFragment)
        assertEquals("SPRING", current()!!.requireArguments().getString("coupon_code"))
        open("active_bookings")
        val navigation = main.findViewById<com.google.android.material.bottomnavigation.BottomNavigationView>(R.id.bottomNavigation)
        assertEquals(R.id.mobility_nav_bookings, navigation.selectedItemId)
        // This link opens an activity rather than a fragment, so only the started class names are
        // checked.
        assertTrue(open("direct_purchase?SHORTCUT_DIRECT_PURCHASE_AGENCY_ID=kvv").any { it.startsWith("TicketOptionActivity") })
        open("connection_master?" + trip)
        assertEquals(R.id.mobility_nav_planner, navigation.selectedItemId)
        assertTrue(current() is ConnectionMasterFragment)
        assertTrue("SettingsConsentsActivity" in open("privacy"))
    }

    @Test
    fun theTripComparisonShowsEachProvidersResult() {
        val controller = launch()
        link(controller, "connection_master?" + trip)
        // The cast relies on link's idle having already made the comparison the current fragment.
        val comparison = controller.get().navigationManager.current() as ConnectionMasterFragment
        await("the trip comparison") { comparison.view != null }
        val tabs = comparison.requireView().findViewById<RecyclerView>(R.id.connectionMasterTabBarView)
        fun tab(position: Int) = tabs.findViewHolderForAdapterPosition(position)?.itemView
        // The wait holds only when more than one tab exists and every tab is bound and shows a
        // visible, non-blank duration.
        await("every provider's result") {
            val count = tabs.adapter?.itemCount ?: 0
            count > 1 && (0 until count).all { position ->
                tab(position)?.findViewById<TextView>(R.id.labelDuration)?.let { it.isShown && it.text.isNotBlank() } == true
            }
        }

        // each tab shows its own provider's content: full screen or in the sheet over the map
        val fullscreen = comparison.requireView().findViewById<View>(R.id.connectionMasterFullscreenContent)
        val sheet = comparison.requireView().findViewById<ViewGroup>(R.id.connectionMasterBottomsheet)
        // A content counts as shown only if its view is visible and, depending on which container
        // is visible, is a direct child of the full-screen container or lies anywhere under the
        // sheet.
        fun shown(): List<Fragment> = comparison.childFragmentManager.fragments.filter { content ->
            content.view?.let { it.isShown && (if (fullscreen.isShown) it.parent === fullscreen else isInside(it, sheet)) } == true
        }
        // On the first tab previous is null, so any shown content passes; after that, each tap
        // must bring content different from the tab before it.
        var previous: Fragment? = null
        for (position in 0 until tabs.adapter!!.itemCount) {
            idleFor(Duration.ofSeconds(1))
            tab(position)!!.performClick()
            await("the content of tab $position") { shown().any { it !== previous } }
            previous = shown().first { it !== previous }
        }
    }

    @Test
    fun searchingFromTheCurrentLocationWithGpsOffAsksToSwitchLocationOn() {
        // the device knows its position from the network; GPS is off
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // GPS is switched off, but a fresh network fix is given, so the position is known while
        // the GPS provider is disabled.
        val device = shadowOf(application.getSystemService(LocationManager::class.java))
        device.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        device.simulateLocation(Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 49.0094; longitude = 8.4037; accuracy = 30f; time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        // the device's settings app, where location is switched on
        val settings = ComponentName("com.android.settings", "com.android.settings.Settings\$LocationSettingsActivity")
        // This registers an activity for ACTION_LOCATION_SOURCE_SETTINGS with the default
        // category, so that an intent for the location settings resolves.
        shadowOf(application.packageManager).apply {
            addActivityIfNotPresent(settings)
            addIntentFilterForActivity(settings, IntentFilter(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        }
        val controller = launch()

        // a favourite's shortcut: from here to the station
        link(controller, "places_search?DEEP_LINK_DEFAULT_TO_CURRENT_LOCATION=true&destination_id=kvv-stop-hbf" +
            "&destination_name=Karlsruhe%20Hauptbahnhof&DEEP_LINK_DEST_PROVIDER_ID=search&DEEP_LINK_DEST_PROVIDER_TYPE=stop" +
            "&DEEP_LINK_DEST_LATITUDE=48.9936&DEEP_LINK_DEST_LONGITUDE=8.4009")
        // The shadow activity records startIntentSenderForResult calls; a non-null request means
        // the app asked for a settings resolution.
        await("the location settings' resolution") { shadowOf(controller.get()).lastIntentSenderRequest != null }
        assertEquals(PermissionHandler.REQUEST_CHECK_SETTINGS, shadowOf(controller.get()).lastIntentSenderRequest.requestCode)
    }

    /** Marktplatz to KIT Campus Süd, as the search hands them to the trip comparison */
    private val trip = "origin_id=kvv-poi-marktplatz&origin_name=Marktplatz&origin_latitude=49.0094&origin_longitude=8.4037" +
        "&destination_id=kvv-poi-kit&destination_name=KIT%20Campus%20S%C3%BCd&destination_latitude=49.0117&destination_longitude=8.4162"

    /**
     * The walk starts at the view's parent, so the view itself never matches; it ends at the root,
     * whose parent is null.
     */
    private fun isInside(view: View, group: ViewGroup): Boolean =
        generateSequence(view.parent) { it.parent }.any { it === group }

    /**
     * These helpers live in the companion so that PlannerMapJobsTest can import them as Companion
     * members.
     */
    companion object {
        /** The launcher's activity, started as the launcher does. */
        fun launch(): ActivityController<BottomNavigationActivity> {
            // The launch intent comes from the manifest, as the launcher would get it.
            val application = RuntimeEnvironment.getApplication()
            val intent = requireNotNull(application.packageManager.getLaunchIntentForPackage(application.packageName))
            // This fails if the manifest's launcher activity is no longer
            // BottomNavigationActivity, because the typed controller below assumes that class.
            assertEquals(BottomNavigationActivity::class.java.name, requireNotNull(intent.component).className)
            // setup takes the activity through create, start, postCreate, resume and visible.
            return Robolectric.buildActivity(BottomNavigationActivity::class.java, intent).setup()
        }

        /** A link of the app's scheme opened while the main screen is shown: it comes to the front again with it. */
        fun link(controller: ActivityController<BottomNavigationActivity>, link: String) {
            // The pause, new intent and resume sequence reproduces a link delivered to an activity
            // already on screen; idle then runs the work that onNewIntent posted.
            controller.pause()
            controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("wl.kvv://$link")))
            controller.resume()
            idle()
        }

        fun planner(main: BottomNavigationActivity): MainFragment {
            // Waiting for the view matters because callers read views from it; single fails if two
            // Planner fragments exist.
            await("the Planner") { fragments(main).any { it is MainFragment && it.view != null } }
            return fragments(main).filterIsInstance<MainFragment>().single()
        }

        /** The account that the login leaves: the backend's user and its tokens. */
        fun signIn(backend: BackendServer) {
            // This writes the state that a completed login leaves: the account in AccountManager,
            // the active owner, and the stored tokens.
            val application = RuntimeEnvironment.getApplication()
            val user = backend.accounts.register("ada@example.org")
            val credentials = backend.accounts.credentials(user)
            // The account type comes from the network module's resources, so it is the same string
            // the authenticator reads.
            val accountType = application.getString(com.cynenix.network.R.string.com_cynenix_auth_ACCOUNT_TYPE)
            val account = Account("ada@example.org", accountType)
            android.accounts.AccountManager.get(application).addAccountExplicitly(account, null, null)
            AndroidOwnerStorage(application).switchActiveOwner(accountType, account)
            // token_validity is an absolute time in epoch milliseconds: now plus 3_600_000 ms, one
            // hour, so the access token counts as unexpired during the test.
            AndroidCredentialStorage(application).storeCredentials(
                account, CynenixAccountAuthenticator.createTokenType(application),
                AndroidCredentials(
                    credentials["access_token"] as String,
                    mapOf("token_validity" to (System.currentTimeMillis() + 3_600_000).toString(), "refresh_token" to credentials["refresh_token"] as String)
                )
            )
        }

        /**
         * Depth-first over the fragment tree, each parent before its children, including nested
         * child fragments.
         */
        fun fragments(activity: androidx.fragment.app.FragmentActivity): List<Fragment> =
            activity.supportFragmentManager.fragments.flatMap { fragments(it) }

        fun fragments(fragment: Fragment): List<Fragment> =
            listOf(fragment) + fragment.childFragmentManager.fragments.flatMap { fragments(it) }

        /**
         * This collects every TextView in the tree, including invisible ones; callers filter by
         * isShown where it matters.
         */
        fun texts(view: View): List<TextView> = when (view) {
            is TextView -> listOf(view)
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        /**
         * This runs only the tasks that are already due, without moving the looper's clock.
         */
        fun idle() = shadowOf(Looper.getMainLooper()).idle()

        /**
         * This moves the main looper's clock by the given duration and runs the tasks that become
         * due, such as postDelayed work.
         */
        fun idleFor(duration: Duration) = shadowOf(Looper.getMainLooper()).idleFor(duration)

        /** Runs the main thread's work, its clock moving on, until [done] holds (at most 20 seconds). */
        fun await(what: String, done: () -> Boolean) {
            // The deadline uses wall-clock time, not the looper's clock, so 20 seconds is real
            // waiting time.
            val deadline = System.currentTimeMillis() + 20_000
            while (true) {
                // The clock moves before the first check. A 500 ms postDelayed therefore becomes
                // due after 50 passes, each of which also sleeps 10 ms.
                idleFor(Duration.ofMillis(10))
                if (done()) return
                check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
                // The sleep gives background threads, such as network clients, real time to
                // deliver their results.
                Thread.sleep(10)
            }
        }
    }
}
