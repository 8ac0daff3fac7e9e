/*
 * Shows a trip between two places as a map with a sheet or a fullscreen panel, plus a tab bar for
 * choosing among TripSearchable providers. onViewCreated reads ConnectionMasterData from the
 * arguments and fills origin and destination. It then starts the presenter's trip search, and the
 * presenter answers through showTabBar, setActiveMsp, updateMspTabState, showBottomsheet and
 * showFullscreen. The map controller arrives asynchronously: onMapReady stores it, selects the
 * starting provider, runs the queued getMapAsync callbacks and fits the camera to both places. It
 * also refits on sheet slides. Only one provider is attached at a time, and each switch drops
 * callbacks still waiting for the map.
 */
package com.cynenix.mobility.screens.connection

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.transition.ChangeBounds
import androidx.transition.ChangeClipBounds
import androidx.transition.ChangeTransform
import androidx.transition.Fade
import androidx.transition.Slide
import androidx.transition.TransitionSet
import com.google.android.material.appbar.AppBarLayout
import com.google.firebase.database.Transaction
import com.cynenix.R
import com.cynenix.eventtracking.EventTracking
import com.cynenix.featureflags.FeatureFlagHandler
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraUpdate
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.mobility.injection.MobilityModule
import com.cynenix.mobility.screens.map.MainViewModel
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.mvp.lifecycle.LifecycleEventScheduler
import com.cynenix.navigation.BackPressListener
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.search.map.MapProvider
import com.cynenix.search.model.Place
import com.cynenix.search.trip.TripSearchable
import com.cynenix.searchui.SearchFragment
import com.cynenix.theme.bottomsheet.BottomSheetContent
import com.cynenix.theme.bottomsheet.ThemeBottomSheetView
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.theme.tabbar.TabBarItem
import com.cynenix.theme.tabbar.TabBarItemClickListener
import com.cynenix.theme.tabbar.ThemeTabBarView
import com.cynenix.theme.transition.ThemeChangeCardColor
import com.cynenix.theme.transition.ThemeTextResize
import com.cynenix.theme.widget.ThemeBottomNavigation
import com.cynenix.theme.widget.ThemeSearchHeader
import com.cynenix.theme.widget.dpToPx
import com.cynenix.tools.hideKeyboard
import com.cynenix.utils.getStatusBarHeight
import io.reactivex.disposables.Disposable
import javax.inject.Inject

class ConnectionMasterFragment : DaggerMVPFragment<ConnectionMasterView, ConnectionMasterPresenter>(), ConnectionMasterView, MapProvider, BackPressListener {

    companion object {

        private const val EXTRA_CONNECTION_MASTER_DATA = "EXTRA_CONNECTION_MASTER_DATA"

        /**
         * Packs the data under the key that onViewCreated reads back. Transitions are set here, so
         * they exist before the fragment is added.
         */
        fun newInstance(connectionMasterData: ConnectionMasterData): ConnectionMasterFragment {
            val fragment = ConnectionMasterFragment()
            val args = Bundle(1)
            args.putParcelable(EXTRA_CONNECTION_MASTER_DATA, connectionMasterData)
            fragment.arguments = args

            fragment.apply {
                // The same set is used for entering and exiting
                val transitionSet = TransitionSet().apply {
                    // The toolbar, search header and close button are handed over as shared
                    // elements when the search screen is pushed, so both the fade and the slide
                    // leave them alone.
                    duration = 400
                    addTransition(Fade().apply {
                        excludeTarget(R.id.connectionMasterToolbar, true)
                        excludeTarget(R.id.searchHeader, true)
                        excludeTarget(R.id.closeAction, true)
                    })
                    addTransition(Slide(Gravity.BOTTOM).apply {
                        excludeTarget(R.id.connectionMasterToolbar, true)
                        excludeTarget(R.id.searchHeader, true)
                        excludeTarget(R.id.closeAction, true)
                        // The map is excluded only from the slide, so it fades in place rather
                        // than rising from the bottom.
                        excludeTarget(R.id.connectionMasterMap, true)
                    })
                }

                enterTransition = transitionSet

                exitTransition = transitionSet

                // Targets are matched by transition name, so these strings must equal the
                // transitionName values set on the views involved.
                sharedElementEnterTransition = TransitionSet().apply {
                    duration = 500
                    addTransition(ChangeBounds())
                    addTransition(ChangeClipBounds())
                    addTransition(ChangeTransform())
                    addTransition(Fade().apply {
                        addTarget("continuationCircle")
                        addTarget("collapsedBackground")
                    })
                    addTransition(ThemeChangeCardColor().apply {
                        addTarget("destinationSearchParent")
                    })
                    addTransition(ThemeTextResize().apply {
                        addTarget("originSearch")
                        addTarget("destinationSearch")
                    })
                }
            }

            return fragment
        }
    }

    @Inject
    internal lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Scoped to the activity, so the instance is shared with other fragments of that activity. It
     * is first read in onCreate after super.onCreate, so viewModelFactory must already be injected
     * by then.
     */
    private val mainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }
    /**
     * Assigned in onViewCreated from the arguments. The map, swap and search-click code read it,
     * and a read before that assignment throws UninitializedPropertyAccessException.
     */
    internal lateinit var data: ConnectionMasterData
    @Inject
    lateinit var featureFlagHandler: FeatureFlagHandler


    /**
     * Resolved once, on first use, from the current view. The cast throws ClassCastException if
     * the sheet in the layout carries a different behavior type.
     */
    val themeBottomSheetBehavior: ThemeBottomSheetViewBehavior by lazy {
        requireView()
            .findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet)
            .behavior as ThemeBottomSheetViewBehavior
    }

    /**
     * Disposes each scheduled Disposable when its lifecycle event arrives. It only works after
     * onViewCreated registers it as an observer.
     */
    private val scheduler = LifecycleEventScheduler<Disposable> { _, disposable, _ -> disposable.dispose() }
    /**
     * Only changeActiveTripSearcheableMsp changes this, detaching the previous provider first.
     */
    var activeMsp: TripSearchable? = null
    /**
     * Filled by showTabBar. Tab positions index into this list.
     */
    var tripSearcheables = listOf<TripSearchable>()
    /**
     * Stays null until onMapReady. setPadding and getMapAsync both test it.
     */
    var map: MapController? = null
    /**
     * Holds callbacks requested before the map exists. onMapReady runs and empties it, and every
     * provider switch clears it.
     */
    val mapReadyCallbacks = mutableListOf<(MapController) -> Unit>()

    var origin: Place? = null
    var destination: Place? = null
    /**
     * Becomes true on the first tab click. From then on, showFullscreen no longer gives the
     * content its slide-in enter transition.
     */
    var mspSelectorClickedOnce = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Sets a flag on the activity-scoped view model, so other screens of the activity can see
        // it.
        mainViewModel.isConnectionMasterReached = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_connection_master, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        addLifecycleObserver(scheduler)

        view.hideKeyboard()

        // MapView.onCreate receives the saved state first. The controller is then requested only
        // once the view has a completed layout.
        requireView().findViewById<MapView>(R.id.connectionMasterMap)
            .apply { onCreate(savedInstanceState) }
            .let {
                if (!ViewCompat.isLaidOut(it) || it.isLayoutRequested) {
                    it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                            // The listener removes itself, so the controller is requested once, on
                            // the first layout pass.
                            v.removeOnLayoutChangeListener(this)

                            requireView().findViewById<MapView>(R.id.connectionMasterMap)
                                .getMapController { onMapReady(it) }
                        }
                    })
                } else {
                    // The view is already laid out with nothing pending, so the controller can be
                    // requested right away.
                    it.getMapController { onMapReady(it) }
                }
            }

        (arguments?.getParcelable<ConnectionMasterData>(EXTRA_CONNECTION_MASTER_DATA) as ConnectionMasterData)
            .apply { this@ConnectionMasterFragment.origin = origin }
            .apply { this@ConnectionMasterFragment.destination = destination }
            .apply { data = this }
            .apply {
                this@ConnectionMasterFragment.origin?.let {
                    Transaction.setOrigin(requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader), it.name)
                }
            }
            .apply {
                this@ConnectionMasterFragment.destination?.let {
                    Transaction.setDestination(requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader), it.name)
                }
            }

        requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader).setOnSwapListener {
            // Takes a snapshot of both places as a pair before they are reassigned, so the swap
            // needs no temporary variable.
            val (o, d) = origin to destination

            origin = d
            destination = o

            d?.let {
                Transaction.setOrigin(requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader), it.name)
            }

            destination?.let {
                Transaction.setDestination(requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader), it.name)
            }

            // A swap can only start a search when both places exist. checkNotNull throws
            // IllegalStateException if either one is null.
            val validOrigin = checkNotNull(origin)
            val validDestination = checkNotNull(destination)

            // Searches again with the swapped places, keeping the same provider id and camera
            // location.
            presenter.startTripSearch(
                ConnectionMasterData(validOrigin, validDestination, data.activeProviderId, data.cameraLocation))
        }

        requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader).setOnClickListener {
            // Looks for navigation in the context first, then the activity, then the parent
            // fragment, and throws if none implements FragmentNavigation.
            val navigation = when {
                context is FragmentNavigation -> context as FragmentNavigation
                activity is FragmentNavigation -> activity as FragmentNavigation
                parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
                else -> throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the ${FragmentNavigation::class.java} interface")
            }

            // Pushes the search screen with the current places. Each shared view is paired with
            // its own transitionName, and the header adds its inner shared elements.
            navigation
                .pushFragment(
                    SearchFragment.newInstance(
                        "connectionMaster",
                        data.activeProviderId,
                        data.cameraLocation,
                        origin,
                        destination
                    ),
                    true,
                    listOf(
                        requireView().findViewById<LinearLayout>(R.id.connectionMasterToolbar) to requireView().findViewById<LinearLayout>(R.id.connectionMasterToolbar).transitionName,
                        requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader) to requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader).transitionName,
                        requireView().findViewById<AppCompatImageButton>(R.id.closeAction) to requireView().findViewById<AppCompatImageButton>(R.id.closeAction).transitionName
                    ) + requireView().findViewById<ThemeSearchHeader>(R.id.searchHeader).getSharedElementsList()
                )
        }

        // Starts the first search only after the header listeners are in place. The presenter's
        // replies come back through the view methods below.
        presenter.startTripSearch(data)

        // The same feature flag decides both this offset and, below, whether tab labels are shown.
        // Flag on selects the taller offset; flag off selects the no-labels dimension.
        themeBottomSheetBehavior.topOffset =
            requireContext().resources.getDimensionPixelOffset(
                if (featureFlagHandler.getValue(MobilityModule.FEATURE_FLAG_MSP_SELECTOR_LABELS, default = false))
                    R.dimen.connection_master_activity_top_offset
                else R.dimen.connection_master_activity_top_offset_no_labels
            )

        requireView().findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView).showLabels = featureFlagHandler.getValue(MobilityModule.FEATURE_FLAG_MSP_SELECTOR_LABELS, default = false)

        requireView().findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet).init(this)

        // Routes through onBackPressed, so closing uses the same exit slide as a back press.
        requireView().findViewById<AppCompatImageButton>(R.id.closeAction).setOnClickListener {
            onBackPressed()
        }

        (view.layoutParams as FrameLayout.LayoutParams).apply {
            // Pushes the content below the status bar. The cast requires the parent to lay this
            // view out with FrameLayout.LayoutParams.
            topMargin = getStatusBarHeight(requireContext())
        }
    }

    /**
     * If the tab at the position has a bound holder, performClick runs the listener from
     * showTabBar. That listener also informs the presenter and switches the provider. The switch
     * below runs in either case, so it also covers tabs that are not bound.
     */
    override fun setActiveMsp(position: Int) {

        view?.findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView)?.let {
            it.findViewHolderForAdapterPosition(position)?.itemView?.performClick()
            it.scrollToPosition(position)
        }

        changeActiveTripSearcheableMsp(position)
    }

    override fun showTabBar(mspSdk: List<TripSearchable>) {

        tripSearcheables = mspSdk

        // Each provider becomes a tab whose id is its providerId, with a remote icon and a NoData
        // label until updateMspTabState fills it.
        val bottomBarItems = mspSdk.map {
            TabBarItem(it.providerId(), TabBarItem.Icon.RemoteIcon(null, it.icon()), TabBarItem.Label.NoData)
        }

        // Tabs are shown only for two or more providers. With exactly one, the bar is hidden and
        // index 0 is selected directly; an empty list makes tripSearcheables[0] throw
        // IndexOutOfBoundsException.
        if (bottomBarItems.size > 1) {
            requireView().findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView).visibility = View.VISIBLE
            requireView().findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView).setItems(bottomBarItems)

            requireView().findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView).setTabBarItemClickListener(object : TabBarItemClickListener {
                override fun onItemClick(position: Int, item: TabBarItem) {
                    presenter.onTabBarClicked(position)

                    mspSelectorClickedOnce = true

                    changeActiveTripSearcheableMsp(position)

                    // Refits the map padding after a switch, since the new provider's content can
                    // change the sheet height.
                    setPadding()
                }
            })
        } else {
            requireView().findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView).visibility = View.GONE
            presenter.onTabBarClicked(0)
            changeActiveTripSearcheableMsp(0)
        }
    }

    override fun updateMspTabState(providerId: String, state: ConnectionMasterView.MspTabState) {

        requireView().findViewById<ThemeTabBarView>(R.id.connectionMasterTabBarView).apply {

            // The when is exhaustive over MspTabState, so adding a state requires a branch here.
            val labelText = when (state) {
                ConnectionMasterView.MspTabState.Loading -> TabBarItem.Label.Loading
                ConnectionMasterView.MspTabState.NoData -> TabBarItem.Label.NoData
                is ConnectionMasterView.MspTabState.Full -> TabBarItem.Label.Full(state.duration, state.price)
                is ConnectionMasterView.MspTabState.DurationOnly -> TabBarItem.Label.DurationOnly(state.duration)
            }

            var itemPosition: Int? = null

            // Rebuilds the item list, replacing the label only where the id matches. For ids [a,
            // b, c] and providerId b, itemPosition becomes 1 and only item 1 is redrawn. If
            // nothing matches, nothing is notified.
            adapter.items = adapter.items.mapIndexed { i, item ->
                if (item.id == providerId) {
                    itemPosition = i
                    item.copy(label = labelText)
                } else {
                    item
                }
            }

            itemPosition?.let {
                adapter.notifyItemChanged(it)
            }
        }
    }

    override fun showBottomsheet(searchable: TripSearchable, state: ThemeBottomSheetViewBehavior.State) {

        // Undoes what showFullscreen did: the toolbar elevation comes back, the fullscreen
        // container hides, and the map and sheet show.
        requireView().findViewById<AppBarLayout>(R.id.connectionMasterAppBar).elevation =
            resources.getDimension(R.dimen.theme_elevation_toolbar)

        requireView().findViewById<FragmentContainerView>(R.id.connectionMasterFullscreenContent).visibility = View.GONE

        requireView().findViewById<MapView>(R.id.connectionMasterMap).visibility = View.VISIBLE

        requireView().findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet).visibility = View.VISIBLE

        val content = object : BottomSheetContent {
            override val content: Fragment
                get() = searchable.searchContent()
            // The sheet identifies the content by the hash of the provider id, widened to Long.
            override val id: Long
                get() = searchable.providerId().hashCode().toLong()
            override val item: TabBarItem
                get() = tabBarItem

            private val tabBarItem =
                TabBarItem(searchable.providerId())
        }

        requireView().findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet)
            .setContent(listOf(content))

        // The state is set before updateScrollingChild, so the behavior scrolls with the newly
        // placed content.
        themeBottomSheetBehavior.setState(state)

        themeBottomSheetBehavior.updateScrollingChild()
    }

    override fun showFullscreen(searchable: TripSearchable) {
        // The inverse of showBottomsheet: map and sheet hide, the app bar goes flat, and the
        // container shows the provider content.
        requireView().findViewById<MapView>(R.id.connectionMasterMap).visibility = View.GONE

        requireView().findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet).visibility = View.GONE

        requireView().findViewById<AppBarLayout>(R.id.connectionMasterAppBar).elevation = 0.0f

        requireView().findViewById<FragmentContainerView>(R.id.connectionMasterFullscreenContent).visibility = View.VISIBLE

        childFragmentManager
            .commit {
                replace(R.id.connectionMasterFullscreenContent, searchable.searchContent().apply {

                    // Only the first content shown before any tab click slides in. Later
                    // replacements get no enter transition from here.
                    if (!mspSelectorClickedOnce) {
                        enterTransition = TransitionSet().apply {
                            duration = 400
                            addTransition(Fade())
                            addTransition(Slide(Gravity.BOTTOM))
                        }

                        exitTransition = null
                    }
                })
            }

        themeBottomSheetBehavior.updateScrollingChild()
    }

    /**
     * Runs the callback at once when the map is ready; otherwise it waits in mapReadyCallbacks
     * until onMapReady.
     */
    override fun getMapAsync(callback: (MapController) -> Unit) {
        map?.let {
            callback(it)
        } ?: mapReadyCallbacks.add(callback)
    }

    override fun onStart() {
        super.onStart()

        // MapView lifecycle calls mirror the fragment's. Start and resume are forwarded after
        // super; pause and stop are forwarded before it.
        requireView().findViewById<MapView>(R.id.connectionMasterMap).onStart()
    }

    override fun onResume() {
        super.onResume()

        requireView().findViewById<MapView>(R.id.connectionMasterMap).onResume()
    }

    override fun onPause() {
        requireView().findViewById<MapView>(R.id.connectionMasterMap).onPause()

        super.onPause()
    }

    override fun onStop() {
        requireView().findViewById<MapView>(R.id.connectionMasterMap).onStop()

        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()

        // Low memory is forwarded through the map view's delegate.
        requireView().findViewById<MapView>(R.id.connectionMasterMap).delegate.onLowMemory()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Uses a safe call because this can run when the fragment has no view.
        view?.findViewById<MapView>(R.id.connectionMasterMap)?.apply { onSaveInstanceState(outState) }
    }

    override fun onDestroy() {
        view?.findViewById<MapView>(R.id.connectionMasterMap)?.apply { onDestroy() }

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Detaches the active provider before the view goes, so it releases this fragment as its
        // map provider.
        activeMsp?.onDetach(this)

        view?.findViewById<MapView>(R.id.connectionMasterMap)?.onDestroy()

        super.onDestroyView()
    }

    private fun onMapReady(map: MapController) {

        requireView().findViewById<MapView>(R.id.connectionMasterMap).visibility = View.VISIBLE
        // The map is stored before setActiveMsp, so a provider attaching there gets the controller
        // at once through getMapAsync instead of being queued.
        this@ConnectionMasterFragment.map = map

        // Finds the tab whose provider id equals data.activeProviderId and falls back to 0. For
        // positions {0: A, 1: B} with B active, position 1 is chosen. Nothing happens if the
        // presenter has no view.
        presenter.view?.setActiveMsp(
            presenter.positionToMsp.entries
                .firstOrNull { it.value.providerId() == data.activeProviderId }?.key ?: 0
        )

        // Iterates over a copy, so a callback that switches provider, and thereby clears the list,
        // cannot disturb the loop.
        mapReadyCallbacks.toList().forEach { it(map) }
        mapReadyCallbacks.clear()


        // Padding is set before the camera moves, so the fitted box already leaves room for the
        // sheet.
        setPadding()

        map.apply {
            uiSettings.setRotateGesturesEnabled(false)
        }

        map.apply {
            // Jumps straight to the box around both places. The animated move that follows then
            // settles on the same box.
            val (latLngOrigin, latLngDestination) = LatLng(data.origin.location.latitude, data.origin.location.longitude) to LatLng(data.destination.location.latitude, data.destination.location.longitude)
            moveCamera(
                BoundingBoxUpdate(BoundingBox.of(listOf(latLngOrigin, latLngDestination)))
            )
        }

        this@ConnectionMasterFragment.map?.animateCamera(
            CameraUpdate.boundingBox(
                listOf(
                    LatLng(data.origin.location.latitude, data.origin.location.longitude),
                    LatLng(data.destination.location.latitude, data.destination.location.longitude)
                )
            )
        )

        // A local copy that the sheet callback captures.
        val themeBottomSheetBehavior = themeBottomSheetBehavior

        themeBottomSheetBehavior.addBottomSheetCallback(object : ThemeBottomSheetViewBehavior.BottomSheetViewCallback {
            override fun onSlide(bottomSheet: View, hiddenPixels: Int, slideOffset: Float) {

                val location = this@ConnectionMasterFragment.data.origin.location
                val location1 = this@ConnectionMasterFragment.data.destination.location

                // The visible part of the sheet is its height minus its y. For height 1800 and y
                // 1200, that is 600 px; with no view it is 0.
                val currentMapLevel1 =
                    this@ConnectionMasterFragment.view?.findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet)?.run {
                        height - y
                    }?.toInt() ?: 0

                // While the visible part is below highPeekHeight, padding and camera are refitted
                // so both places stay clear of the sheet. At or above it, no refit happens.
                if (currentMapLevel1 < themeBottomSheetBehavior.highPeekHeight) {

                    setPadding()

                    map.animateCamera(
                        CameraUpdate.boundingBox(
                            listOf(
                                LatLng(
                                    location.latitude, location.longitude
                                ), LatLng(location1.latitude, location1.longitude)
                            )
                        )
                    )
                }

                // Above highPeekHeight the app bar is flat; at or below it, the toolbar elevation
                // is restored.
                if (currentMapLevel1 > themeBottomSheetBehavior.highPeekHeight) {
                    requireView().findViewById<AppBarLayout>(R.id.connectionMasterAppBar).apply { elevation = 0.0f }
                }
                else {
                    requireView().findViewById<AppBarLayout>(R.id.connectionMasterAppBar).apply { elevation = this@ConnectionMasterFragment.resources.getDimension(R.dimen.theme_elevation_toolbar) }
                }
            }

            override fun onStateChanged(bottomSheet: View, state: ThemeBottomSheetViewBehavior.State) {

                // Only the states at ordinals 2, 3 and 4 are tracked, as expanded, default and minified sizes
                val sheetTrackingEvent = when (state.ordinal) {
                    2 -> "expanded"
                    3 -> "default"
                    4 -> "minified"
                    else -> null
                }

                if (sheetTrackingEvent != null) {
                    // Tracks the sheet size together with the provider at the presenter's active
                    // position.
                    val event = EventTracking.createEvent("Bottom sheet state changed")
                    event.withOptional("Size", sheetTrackingEvent)
                    event.map["Screen Name"] = "Trip Search"
                    event.withOptional("MSP", presenter.positionToMsp[presenter.activePosition]?.providerId())
                    event.track()
                }
            }
        })
    }

    /**
     * Detaches the previous provider and clears its pending map callbacks before attaching the new
     * one. The position must be a valid index into tripSearcheables.
     */
    internal fun changeActiveTripSearcheableMsp(position: Int) {
        activeMsp?.onDetach(this)
        mapReadyCallbacks.clear()

        activeMsp = tripSearcheables[position].apply {
            onAttach(this@ConnectionMasterFragment)
        }
    }

    override fun onBackPressed(): Boolean {

        // Replaces the exit transition with a slide to the end of the root view, using the
        // platform's short animation time. This must happen before the pop so the pop uses it.
        exitTransition = Slide(Gravity.END).apply {
            addTarget(requireView().findViewById<androidx.coordinatorlayout.widget.CoordinatorLayout>(R.id.connectionMasterRootView))
            duration = resources.getInteger(android.R.integer.config_shortAnimTime).toLong()
        }

        // Navigation is resolved in the same order as in the search-header click, and the pop
        // result is returned to the caller.
        return when {
            context is FragmentNavigation -> context as FragmentNavigation
            activity is FragmentNavigation -> activity as FragmentNavigation
            parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
            else -> throw IllegalStateException("The Activity or the ParentFragment using this fragment must implement the ${FragmentNavigation::class.java} interface")
        }.popCurrentFragment(R.anim.theme_stay, 0)
    }

    /**
     * Does nothing until the map exists. The sides get 20 dp and the top 50 dp. The bottom gets 20
     * dp plus the larger of the activity's bottom navigation height and the visible sheet; for a
     * 150 px navigation and a 600 px sheet, 600 px is added.
     */
    internal fun setPadding() {
        map?.setPadding(
            dpToPx(20),
            dpToPx(50),
            dpToPx(20),
            dpToPx(20) + Math.max(
                activity?.findViewById<ThemeBottomNavigation>(R.id.bottomNavigation)?.height ?: 0,
                view?.findViewById<ThemeBottomSheetView>(R.id.connectionMasterBottomsheet)?.run {
                    height - y
                }?.toInt() ?: 0
            )
        )
    }
}
