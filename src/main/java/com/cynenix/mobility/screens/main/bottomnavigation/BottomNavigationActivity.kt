/*
 * Hosts a bottom-navigation screen where each injected BottomMenuItem becomes a menu entry and a
 * tab, and each tab's fragment back stack is run by a BottomNavigationFragmentManager. The
 * activity is that manager's transaction listener and root-fragment provider. The manager calls
 * getRootFragment to build each tab's first fragment, and calls onTabTransaction and
 * onFragmentTransaction so the activity can update the Up arrow. URIs from the launching intent
 * and from onNewIntent go through handleDeeplinks, which tries account, bookings and map hosts in
 * that order and then falls back to the DeeplinkModule. FragmentNavigation calls from child
 * fragments are forwarded to the manager, which onCreate must create before any of these paths
 * run.
 */
package com.cynenix.mobility.screens.main.bottomnavigation

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration.UI_MODE_NIGHT_MASK
import android.content.res.Configuration.UI_MODE_NIGHT_NO
import android.content.res.Configuration.UI_MODE_NIGHT_UNDEFINED
import android.content.res.Configuration.UI_MODE_NIGHT_YES
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.annotation.TransitionRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.database.Transaction
import com.cynenix.R
import com.cynenix.account.AccountManager
import com.cynenix.configuration.ConfigurationModule
import com.cynenix.deeplink.DeeplinkModule
import com.cynenix.eventtracking.EventTracking
import com.cynenix.keyvaluestore.KeyValueStore
import com.cynenix.lifecycle.ApplicationLifecycleCallback
import com.cynenix.mobility.Flavor
import com.cynenix.mobility.screens.connection.ConnectionMasterData
import com.cynenix.mobility.screens.connection.ConnectionMasterFragment
import com.cynenix.mobility.screens.coupons.CouponsListFragment
import com.cynenix.mobility.screens.login.LoginActivity
import com.cynenix.mobility.screens.map.MainViewModel
import com.cynenix.mobility.screens.userconsent.UserConsentBottomSheetDialogFragment
import com.cynenix.navigation.BackPressListener
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.network.ForceUpdateDialog
import com.cynenix.network.CynenixAuthenticationActivity
import com.cynenix.pay.screens.list.PaymentDataFragment
import com.cynenix.search.model.Location
import com.cynenix.search.model.Place
import com.cynenix.searchui.SearchFragment
import com.cynenix.theme.widget.ThemeBottomNavigation
import com.cynenix.user.UserSdk
import com.cynenix.user.screens.UserProfileFragment
import com.cynenix.tools.hideKeyboard
import com.cynenix.utils.observe
import com.phrase.android.sdk.CustomContextWrapper
import com.phrase.android.sdk.Phrase

import dagger.android.support.DaggerAppCompatActivity

import io.reactivex.disposables.Disposable
import io.reactivex.Scheduler

import javax.inject.Inject
import javax.inject.Named

import timber.log.Timber

import kotlin.LazyThreadSafetyMode.NONE

/**
 * Serves both as the bottom bar's select and reselect listener and as the callback target of the
 * fragment manager it creates.
 */
class BottomNavigationActivity :
    DaggerAppCompatActivity(),
    BottomNavigationView.OnNavigationItemSelectedListener,
    BottomNavigationView.OnNavigationItemReselectedListener,
    TransactionListener,
    RootFragmentProvider,
    FragmentNavigation {

    /**
     * Each item supplies the menu id, tab position, title, icon, tracking name and root fragment
     * class. Lookups use first, so an unknown itemId or a missing tabIndex 0 throws
     * NoSuchElementException.
     */
    @Inject
    lateinit var items: Set<@JvmSuppressWildcards BottomMenuItem>

    /**
     * Assigned in onCreate; every navigation, save-state and back-press path reads it.
     */
    lateinit var navigationManager: BottomNavigationFragmentManager

    /**
     * Lazy because the view only exists after setContentView in onCreate.
     */
    val bottomNavigation: ThemeBottomNavigation by lazy { findViewById(R.id.bottomNavigation) }

    /**
     * Tab count comes from the size of the injected item set.
     */
    override fun count(): Int = items.size

    @Inject lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Built without synchronization on first read, which happens in onCreate on the main thread
     * after injection has filled viewModelFactory.
     */
    private val mainMapViewModel by lazy(NONE) {
        ViewModelProvider(this, viewModelFactory).get(MainViewModel::class.java)
    }

    @Inject
    lateinit var applicationLifecycleCallbacks: Set<@JvmSuppressWildcards ApplicationLifecycleCallback>

    @Inject
    lateinit var keyValueStore: KeyValueStore

    @Inject
    lateinit var userSdk: UserSdk

    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var flavor: Flavor

    @Inject
    lateinit var forceUpdateDialog: ForceUpdateDialog

    @Inject
    lateinit var configModule: ConfigurationModule

    /**
     * Scheduler on which the configuration refresh in onCreate is subscribed.
     */
    @Named("DefaultIO")
    @Inject
    lateinit var ioScheduler: Scheduler

    @Inject
    lateinit var deeplinkModule: DeeplinkModule

    /**
     * Holds the configuration-refresh subscription so onStop can dispose it.
     */
    var disposable: Disposable? = null
    /**
     * Kept so the same snackbar can be dismissed when connectivity returns.
     */
    var connectivityWarningSnackbar: Snackbar? = null

    override fun attachBaseContext(base: Context) {
        // Resources are resolved through the Phrase translation repository, so the wrapper must be
        // in place before any resource is read.
        val customWrapper = CustomContextWrapper(base, Phrase.translationRepository)
        super.attachBaseContext(customWrapper)
    }

    override fun finish() {
        // When this activity is not the task root, all of the app's tasks are closed
        if (!isTaskRoot) {
            // Errors from the service lookup or from task removal are only logged, so super.finish
            // always runs.
            try {
                val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
                activityManager.let {
                    for (task in it.appTasks) {
                        task.finishAndRemoveTask()
                    }
                }
            } catch (ignored: Exception) {
                Timber.e("failed to close leaked activities")
            }
        }
        super.finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate so the window and the views inflated during creation use this
        // theme.
        setTheme(R.style.ThemeCynenix_TranslucentStatusBar)
        // DaggerAppCompatActivity injects the fields here, so injected members are usable only
        // after this call.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bottom_navigation)

        val intent = intent
        // The launching intent, the key-value store and the LoginActivity target go to the
        // email-token check before any tab is built.
        CynenixAuthenticationActivity.checkForEmailToken(this, intent, keyValueStore, LoginActivity::class.java)

        // Every registered application lifecycle callback is told that the app launched.
        applicationLifecycleCallbacks.forEach {
            it.launched()
        }

        bottomNavigation.setOnNavigationItemSelectedListener(this)
        bottomNavigation.setOnNavigationItemReselectedListener(this)

        // savedInstanceState lets the manager restore tab stacks after recreation; it calls back
        // into this activity for transactions and root fragments.
        navigationManager = CynenixBottomNavigationFragmentManager(
            fragmentManager = supportFragmentManager,
            containerId = R.id.contentContainer,
            transactionListener = this,
            rootFragmentProvider = this,
            savedInstanceState = savedInstanceState
        )

        // tabIndex is passed as the menu order, so the order of the tabs does not depend on how
        // the set iterates.
        items.forEach {
            bottomNavigation.menu.add(Menu.NONE, it.itemId, it.tabIndex, it.title)
                .setIcon(it.drawableId)
        }

        // Forced configuration refresh on the IO scheduler; completion is ignored and errors are
        // only logged.
        val completable = configModule.updateConfiguration(true).subscribeOn(ioScheduler)
        disposable = completable.subscribe({}) {
            Timber.e(it)
        }

        // Only a fresh start selects tab 0; after recreation the restored manager state is kept.
        if (savedInstanceState == null) {
            onRootFragmentReached()
        }

        // Each emitted connectivity value shows or dismisses the warning snackbar.
        mainMapViewModel.connected.observe(this) {
            showConnectivity(it)
        }

        // Any fragment already registered under the tag goes to recreateFragmentIfRequired, along
        // with a factory for a new one. The isAdded check stops repeated emissions from showing
        // the sheet twice.
        userSdk.showUserConsentDialogLiveData.observe(this, Observer {
            val bottomSheetDialogFragment = Transaction.recreateFragmentIfRequired(
                supportFragmentManager.findFragmentByTag("UserBottomSheetDialogFragment")
            ) {
                UserConsentBottomSheetDialogFragment.create(it)
            }
            if (!bottomSheetDialogFragment.isAdded) {
                bottomSheetDialogFragment.show(supportFragmentManager, "UserBottomSheetDialogFragment")
            }
        })

        // Runs after the manager and menu exist, because handling a link switches tabs and pushes
        // fragments.
        intent.data?.run(::handleDeeplinks)

        // The night bits of uiMode become a tracking value. For example, uiMode 0x21 masked with
        // 0x30 gives 0x20, which is UI_MODE_NIGHT_YES, so "dark" is tracked.
        val theme = when (resources.configuration.uiMode and UI_MODE_NIGHT_MASK) {
            UI_MODE_NIGHT_NO -> "light"
            UI_MODE_NIGHT_YES -> "dark"
            UI_MODE_NIGHT_UNDEFINED -> "undefined"
            else -> {
                error("Unknown UI mode. How did it happen?")
            }
        }
        EventTracking.createEvent("Interface Style") {
            put("Theme", theme)
        }.track()
    }

    /**
     * Dispatches on the URI host. Once a host group sets didHandleDeeplink, every later group is
     * skipped. A group is only consulted when its tab item exists, and the account group also
     * needs a logged-in user. Hosts not handled here go to deeplinkModule only when its handler
     * map contains them. requireNotNull throws when the URI has no host.
     */
    fun handleDeeplinks(deeplinkUrl: Uri) {
        val accountTabItem = items.firstOrNull { it.itemId == R.id.mobility_nav_account }
        val bookingsTabItem = items.firstOrNull { it.itemId == R.id.mobility_nav_bookings }
        val mapTabItem = items.firstOrNull { it.itemId == R.id.mobility_nav_planner }

        // Force update is checked first and returns before any tab switch, whatever the login
        // state.
        if (deeplinkUrl.host == "internal_force_update") {
            EventTracking.createEvent("Force update").track()
            forceUpdateDialog.showDialog(this)
            return
        }

        var didHandleDeeplink = false
        // When logged out, these hosts are not matched here and can only reach the module
        // fallback.
        if (accountManager.isLoggedIn() && accountTabItem != null) {
            when (deeplinkUrl.host) {
                "add_personal_data" -> {
                    // The tab is reset to its root before the push, so the new fragment sits
                    // directly on top of that root.
                    switchToBottomItemRoot(accountTabItem)
                    pushFragment(UserProfileFragment.create(true))
                    didHandleDeeplink = true
                }
                "add_payment_data" -> {
                    switchToBottomItemRoot(accountTabItem)
                    pushFragment(PaymentDataFragment())
                    didHandleDeeplink = true
                }
                "promo_code" -> {
                    switchToBottomItemRoot(accountTabItem)

                    // The code parameter is optional. For example, promo_code?code=ABC gives
                    // CouponsListFragment the arguments {"coupon_code": "ABC"}, while no code
                    // leaves its arguments unset.
                    val promoCode = try {
                        deeplinkUrl.getQueryParameter("code")
                    } catch (e: NullPointerException) {
                        null
                    }
                    pushFragment(
                        CouponsListFragment().apply {
                            if (promoCode != null) {
                                arguments = bundleOf(ARG_PROMO_CODE to promoCode)
                            }
                        }
                    )
                    didHandleDeeplink = true
                }
                "mobility-benefits" -> {
                    switchToBottomItemRoot(accountTabItem)
                    didHandleDeeplink = true
                }
            }
        }

        if (bookingsTabItem != null && !didHandleDeeplink) {
            when (deeplinkUrl.host) {
                "active_bookings" -> {
                    switchToBottomItemRoot(bookingsTabItem)
                    didHandleDeeplink = true
                }
                "direct_purchase" -> {
                    switchToBottomItemRoot(bookingsTabItem)
                    // Without this parameter only the tab switch happens, and the link still
                    // counts as handled.
                    val agencyId = deeplinkUrl.getQueryParameter("SHORTCUT_DIRECT_PURCHASE_AGENCY_ID")
                    if (agencyId != null) {
                        flavor.startDirectPurchase(agencyId, null)
                    }
                    didHandleDeeplink = true
                }
            }
        }

        if (mapTabItem != null && !didHandleDeeplink) {
            when (deeplinkUrl.host) {
                "mapsearchable" -> {
                    switchToBottomItemRoot(mapTabItem)
                    // After the switch, current() is the map tab's root. The URI is added to its
                    // existing arguments, or to a new bundle. If current() is null, nothing is
                    // stored, yet the link is still marked handled.
                    val mapFragment = navigationManager.current()
                    val mapFragmentArguments = mapFragment?.arguments ?: bundleOf()

                    mapFragmentArguments.putParcelable(SELECT_CATEGORY_DEEPLINK_URI, deeplinkUrl)
                    mapFragment?.arguments = mapFragmentArguments
                    didHandleDeeplink = true
                }
                "places_search" -> {
                    switchToBottomItemRoot(mapTabItem)
                    // The search fragment receives the whole URI as a string.
                    pushFragment(SearchFragment.newInstance("main", deepLinkUri = deeplinkUrl.toString()))
                    didHandleDeeplink = true
                }
                "connection_master" -> {
                    switchToBottomItemRoot(mapTabItem)

                    // origin_id, origin_name, destination_id and destination_name are required; if
                    // any is missing, requireNotNull throws IllegalArgumentException. Missing
                    // provider ids become empty strings.
                    val providerId = deeplinkUrl.getQueryParameter("provider_id")

                    val destinationId = deeplinkUrl.getQueryParameter("destination_id")
                    val destinationDescription = deeplinkUrl.getQueryParameter(DEEP_LINK_DEST_DESCRIPTION)
                    val destinationName = deeplinkUrl.getQueryParameter("destination_name")
                    val destinationLatitude = deeplinkUrl.getQueryParameter("destination_latitude")
                    val destinationLongitude = deeplinkUrl.getQueryParameter("destination_longitude")
                    val destinationProviderType = deeplinkUrl.getQueryParameter("destination_provider_type")
                    val destinationProviderId = deeplinkUrl.getQueryParameter("destination_provider_id").orEmpty()

                    val originId = deeplinkUrl.getQueryParameter("origin_id")
                    val originDescription = deeplinkUrl.getQueryParameter(DEEP_LINK_ORIGIN_DESCRIPTION)
                    val originName = deeplinkUrl.getQueryParameter("origin_name")
                    val originLatitude = deeplinkUrl.getQueryParameter("origin_latitude")
                    val originLongitude = deeplinkUrl.getQueryParameter("origin_longitude")
                    val originProviderType = deeplinkUrl.getQueryParameter("origin_provider_type")
                    val originProviderId = deeplinkUrl.getQueryParameter(DEEP_LINK_ORIGIN_PROVIDER_ID).orEmpty()

                    // The camera location is set only when both values parse. For example, lat
                    // "48.1" with lon "abc" gives a null cameraLocation.
                    val cameraLat = deeplinkUrl.getQueryParameter(DEEP_LINK_CAMERA_LAT)?.toDoubleOrNull()
                    val cameraLon = deeplinkUrl.getQueryParameter(DEEP_LINK_CAMERA_LON)?.toDoubleOrNull()
                    val cameraLocation = if (cameraLat != null && cameraLon != null) {
                        Location(cameraLat, cameraLon)
                    } else {
                        null
                    }

                    // Missing or invalid coordinates fall back to fixed default positions
                    val source = Place(
                        provider = originProviderId,
                        id = requireNotNull(originId),
                        description = originDescription,
                        name = requireNotNull(originName),
                        location = Location(originLatitude?.toDoubleOrNull() ?: 48.7640222, originLongitude?.toDoubleOrNull() ?: 9.170021415),
                        providerType = originProviderType ?: ""
                    )
                    // Built the same way as the origin, from the destination_ parameters and their
                    // own fallback coordinates.
                    val destination = Place(
                        provider = destinationProviderId,
                        id = requireNotNull(destinationId),
                        description = destinationDescription,
                        name = requireNotNull(destinationName),
                        location = Location(destinationLatitude?.toDoubleOrNull() ?: 48.7730154, destinationLongitude?.toDoubleOrNull() ?: 9.165384),
                        providerType = destinationProviderType ?: ""
                    )
                    val data = ConnectionMasterData(
                        origin = source,
                        destination = destination,
                        activeProviderId = providerId,
                        cameraLocation = cameraLocation
                    )
                    pushFragment(ConnectionMasterFragment.newInstance(data))
                    didHandleDeeplink = true
                }
            }
        }
        // Only hosts that no earlier group handled reach the external module.
        if (deeplinkModule.deeplinkHandler.containsKey(requireNotNull(deeplinkUrl.host)) && !didHandleDeeplink) {
            deeplinkModule.handleDeeplink(deeplinkUrl, this)
        }
    }

    /**
     * A null intent is ignored. Otherwise it replaces the stored intent, so later intent reads see
     * it, and it goes through the same token and deep-link checks as in onCreate.
     */
    override fun onNewIntent(newIntent: Intent?) {
        super.onNewIntent(newIntent)

        val data = newIntent ?: return

        setIntent(data)
        CynenixAuthenticationActivity.checkForEmailToken(this, data, keyValueStore, LoginActivity::class.java)

        data.data?.run(::handleDeeplinks)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Tab stacks are written after super so they go into the same bundle that onCreate later
        // passes to the manager.
        navigationManager.saveInstanceState(outState)
    }

    override fun onStop() {
        super.onStop()
        // Disposes the configuration-refresh subscription that onCreate made.
        disposable?.dispose()
    }

    /**
     * Tracking fires only when switchToTab reports true. Returning true lets the bar show the item
     * as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        val tab = items.first { it.itemId == item.itemId }
        if (navigationManager.switchToTab(tab.tabIndex)) {
            EventTracking.createEvent(tab.trackingName).track()
        }
        return true
    }

    override fun onNavigationItemReselected(item: MenuItem) {
        // Reselecting a tab pops it back to its root, and the tab is tracked only when
        // popUntilRoot reports true.
        if (navigationManager.popUntilRoot()) {
            val tab = items.first { it.itemId == item.itemId }
            EventTracking.createEvent(tab.trackingName).track()
        }
    }

    /**
     * Called by the manager and by onCreate on a fresh start. Setting selectedItemId fires
     * onNavigationItemSelected, which switches to tab 0.
     */
    override fun onRootFragmentReached() {
        items.first { it.tabIndex == 0 }.let {
            EventTracking.createEvent(it.trackingName).track()
            bottomNavigation.selectedItemId = it.itemId
        }
    }

    /**
     * The FragmentNavigation calls below forward unchanged to the manager.
     */
    override fun popCurrentFragment(
        @TransitionRes enterAnimation: Int,
        @TransitionRes exitAnimation: Int
    ): Boolean = navigationManager.pop(enterAnimation, exitAnimation)

    override fun pushFragment(
        fragment: Fragment,
        @TransitionRes enterAnimation: Int,
        @TransitionRes exitAnimation: Int
    ) = navigationManager.push(fragment, enterAnimation, exitAnimation)

    /**
     * Overload that can replace the current fragment and carry shared-element pairs for the
     * transition.
     */
    override fun pushFragment(
        fragment: Fragment,
        isRemoveCurrent: Boolean,
        sharedElementList: List<Pair<View, String>>
    ) = navigationManager.push(fragment, isRemoveCurrent, sharedElementList)

    /**
     * The Up arrow shows only when the current tab is above its root.
     */
    override fun onTabTransaction(
        fragment: Fragment?,
        index: Int
    ) {
        supportActionBar?.setDisplayHomeAsUpEnabled(navigationManager.isRoot().not())
    }

    override fun onFragmentTransaction(
        fragment: Fragment?,
        type: TransactionListener.TransactionType
    ) {
        supportActionBar?.setDisplayHomeAsUpEnabled(navigationManager.isRoot().not())
    }

    /**
     * Home hides the keyboard of the focused view and pops one fragment. Every item returns true,
     * so the menu event counts as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            currentFocus?.let {
                it.hideKeyboard()
            }
            navigationManager.pop()
        }

        return true
    }

    override fun onBackPressed() {
        // Back goes first to a current fragment that implements BackPressListener, then to a
        // manager pop, and only when both decline to the default dispatcher.
        if (!((navigationManager.current() as? BackPressListener)?.onBackPressed() ?: false)) {
            if (!navigationManager.pop()) {
                onBackPressedDispatcher.onBackPressed()
            }
        }
    }

    /**
     * The root is instantiated by class name through the fragment manager's FragmentFactory, so a
     * custom factory set on it also builds tab roots.
     */
    override fun getRootFragment(index: Int): Fragment {
        return supportFragmentManager.fragmentFactory.instantiate(
            classLoader,
            items.first { it.tabIndex == index }.rootFragment.name
        )
    }

    /**
     * Switches the tab, clears it to its root, then selects the menu item. Selecting fires
     * onNavigationItemSelected, which asks the manager for the same tab again.
     */
    fun switchToBottomItemRoot(bottomMenuItem: BottomMenuItem) {
        navigationManager.switchToTab(bottomMenuItem.tabIndex)
        navigationManager.popUntilRoot()
        bottomNavigation.selectedItemId = bottomMenuItem.itemId
    }

    /**
     * Each disconnect creates a new indefinite snackbar and replaces the stored reference. A
     * reconnect dismisses only the last one, and only if it is showing.
     */
    private fun showConnectivity(isConnected: Boolean) {
        if (isConnected.not()) {
            connectivityWarningSnackbar = Snackbar.make(
                findViewById(R.id.contentContainer),
                R.string.map_network_unavailable_warning,
                BaseTransientBottomBar.LENGTH_INDEFINITE
            ).apply { show() }
        } else {
            if (connectivityWarningSnackbar?.isShown == true) {
                connectivityWarningSnackbar?.dismiss()
            }
        }
    }

    /**
     * Argument and query-parameter keys shared with the fragments that read them and with incoming
     * deep-link URIs.
     */
    companion object {
        private const val ARG_PROMO_CODE = "coupon_code"
        private const val SELECT_CATEGORY_DEEPLINK_URI = "SELECT_CATEGORY_DEEPLINK_URI"
        private const val DEEP_LINK_DEST_DESCRIPTION = "DEEP_LINK_DEST_DESCRIPTION"
        private const val DEEP_LINK_ORIGIN_DESCRIPTION = "DEEP_LINK_ORIGIN_DESCRIPTION"
        private const val DEEP_LINK_ORIGIN_PROVIDER_ID = "DEEP_LINK_ORIGIN_PROVIDER_ID"
        private const val DEEP_LINK_CAMERA_LAT = "DEEP_LINK_CAMERA_LATITUDE"
        private const val DEEP_LINK_CAMERA_LON = "DEEP_LINK_CAMERA_LONGITUDE"
    }
}
