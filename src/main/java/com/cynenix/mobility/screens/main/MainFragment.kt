/*
 * Builds the main screen: a map child fragment under a themed bottom sheet whose tabs come from
 * the activity-scoped view model's categories, with a search field and a locate button above it.
 * The categories observer rebuilds bottomSheetContents, and each entry creates the fragment of its
 * selected MSP on first use; setActiveMsp swaps a single entry when the selected MSP changes.
 * previousIndex is shared by the tab listener and the lifecycle overrides, so the current tab's
 * LifecycleImpairedFragment is told it is visible or hidden as tabs switch and as this fragment
 * pauses, resumes or is hidden. Views are looked up in onCreateView before onViewCreated wires
 * them, and the sheet's state sets the map's bottom padding through setPadding.
 */
package com.cynenix.mobility.screens.main

import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.EditText
import android.widget.LinearLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.cynenix.R
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mobility.config.MspCategory
import com.cynenix.mobility.screens.map.MainViewModel
import com.cynenix.mobility.screens.map.CynenixMapFragment
import com.cynenix.navigation.FragmentNavigation
import com.cynenix.navigation.LifecycleImpairedFragment
import com.cynenix.search.MspCategoryType
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.model.Location
import com.cynenix.searchui.SearchFragment
import com.cynenix.theme.bottomsheet.BottomSheetContent
import com.cynenix.theme.bottomsheet.ThemeBottomSheetView
import com.cynenix.theme.bottomsheet.ThemeBottomSheetViewBehavior
import com.cynenix.theme.bottomsheet.ThemeDefaultModalView
import com.cynenix.theme.tabbar.TabBarItem
import com.cynenix.theme.tabbar.ThemeTabBarView
import com.cynenix.theme.widget.ThemeSearchField
import com.cynenix.utils.doOnSingleClick
import com.cynenix.utils.first
import com.cynenix.utils.getStatusBarHeight
import com.cynenix.utils.getToolbarHeight
import com.cynenix.utils.map
import com.cynenix.utils.observe

import dagger.android.support.DaggerFragment

import javax.inject.Inject

import kotlin.LazyThreadSafetyMode

import kotlinx.android.synthetic.main.fragment_main.*

class MainFragment : DaggerFragment(),
    MapPaddingCoordinator {

    // Dagger fills this in when DaggerFragment injects; it must be set before mainViewModel is
    // first read, because the lazy below uses it.
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    // LazyThreadSafetyMode.NONE skips locking. The first read must come after injection and while
    // attached, since requireActivity throws otherwise.
    internal val mainViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        /*
         * The ViewModel is scoped to the Activity rather than to this Fragment.
         */
        ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    // Holds either the map fragment recovered from childFragmentManager by tag or a new one; it is
    // assigned in onCreateView and read by setPadding and startSearchFragment.
    private lateinit var mapFragment: CynenixMapFragment

    /*
     * View classes
     */
    private lateinit var themeBottomSheet: ThemeBottomSheetView
    // Taken from the sheet view. It supplies the state and peek heights read in onViewCreated, and
    // its listener list is cleared in onDestroyView.
    private lateinit var themeBottomSheetBehavior: ThemeBottomSheetViewBehavior
    private lateinit var tabBar: ThemeTabBarView
    private lateinit var viewPager: ViewPager2
    private lateinit var modalView: ThemeDefaultModalView
    private lateinit var locateButton: FloatingActionButton
    private lateinit var fragmentMainSearchField: ThemeSearchField

    // Index of the tab whose content was last told it is visible. It starts at 0, so the lifecycle
    // overrides address the first tab until a selection arrives.
    private var previousIndex: Int = 0

    // Tab entries in display order; their indexes are the indexes ThemeBottomSheetView reports to
    // contentSelectedListener. The list is cleared and refilled on each categories emission.
    private val bottomSheetContents = mutableListOf<MainBottomSheetContent>()
    private val contentSelectedListener = object : ThemeBottomSheetView.BottomSheetContentSelectedListener {
        override fun onSelected(index: Int) {
            mainViewModel.pageSelected(index, null)
            // Refreshes the behavior's scrolling child so that dragging the sheet follows the
            // newly shown page.
            themeBottomSheetBehavior.updateScrollingChild()
            mainViewModel.selectedMsp.value?.providerId()?.let { providerId ->
                EventTracking.createEvent("MSP %s tab opened".format(providerId))
                    .with("Screen Name", "Main Screen")
                    .track()
            }
            // Selecting the tab that is already current skips the hide/show pair. For example,
            // with previousIndex 1 and index 1 only pageSelected, the scrolling-child refresh and
            // the event run.
            if (previousIndex != index) {
                //hide fragment on previous index content
                if (bottomSheetContents[previousIndex].content.isVisible) {
                    (bottomSheetContents[previousIndex].content as? LifecycleImpairedFragment)?.onFragmentHidden()
                }

                //show fragment on current content index
                (bottomSheetContents[index].content as? LifecycleImpairedFragment)?.let {
                    // Only a fragment that is already added receives onFragmentVisible here.
                    if (it is Fragment && it.isAdded) {
                        it.onFragmentVisible()
                    }
                }
            }
            // Recorded on every selection so that onPause, onResume and onHiddenChanged address
            // the tab now shown.
            previousIndex = index
        }
    }

    // Tracks only state changes and ignores slide progress.
    private val bottomSheetViewCallback: ThemeBottomSheetViewBehavior.BottomSheetViewCallback = object : ThemeBottomSheetViewBehavior.BottomSheetViewCallback {
        override fun onSlide(bottomSheet: View, hiddenPixels: Int, slideOffset: Float) {

        }

        override fun onStateChanged(bottomSheet: View, newState: ThemeBottomSheetViewBehavior.State) {
            // Maps three states to event labels. Any other state yields null, and then no event is
            // sent.
            val stateName = when (newState) {
                ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_LOW -> "minified"
                ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH -> "default"
                ThemeBottomSheetViewBehavior.State.STATE_EXPANDED -> "expanded"
                else -> null
            }

            stateName?.let { sn ->
                EventTracking.createEvent("Bottom sheet state changed")
                    .with("Size", sn)
                    .with("Screen Name", "Main Screen")
                    .withOptional("MSP", mainViewModel.selectedMsp.value?.providerId())
                    .track()
            }
        }
    }

    // Looks up the views and registers the sheet callback. The map fragment is committed with
    // commitNow, so mapFragment is attached by the time onViewCreated calls setPadding.
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        themeBottomSheet = view.findViewById(R.id.themeBottomSheet)
        tabBar = themeBottomSheet.findViewById(R.id.tabBar)
        viewPager = themeBottomSheet.findViewById(R.id.content)
        themeBottomSheetBehavior = themeBottomSheet.getBehavior() as ThemeBottomSheetViewBehavior
        themeBottomSheetBehavior.addBottomSheetCallback(bottomSheetViewCallback)
        modalView = view.findViewById(R.id.modalView)
        locateButton = view.findViewById(R.id.fragmentMainLocateMeButton)
        fragmentMainSearchField = view.findViewById(R.id.fragmentMainSearchField)


        locateButton.doOnSingleClick {

            /*
             * Wait for the first location permission update, then handle the position request.
             */
            mainViewModel.onPositionRequestClick()

        }

        // After re-creation the map fragment is found by tag and reused, so the map is not
        // duplicated; a new one is made only when none is found.
        var thisMapFragment = childFragmentManager.findFragmentByTag(MAP_FRAGMENT_TAG) as? CynenixMapFragment
        if (thisMapFragment == null) {
            mapFragment = CynenixMapFragment()
            // Keeps the new map fragment's instance across configuration changes.
            mapFragment.retainInstance = true
        } else {
            mapFragment = thisMapFragment
        }

        // Replacing with the same tag leaves exactly one map fragment in the container, and
        // commitNow applies it synchronously.
        childFragmentManager.beginTransaction()
            .replace(R.id.mapContainer, mapFragment, MAP_FRAGMENT_TAG)
            .commitNow()

        fragmentMainSearchField.doOnSingleClick {
            startSearchFragment()
        }

        // The inner EditText is made non-focusable, so a tap on it brings up no keyboard and opens
        // the search screen, the same as a tap on the field.
        fragmentMainSearchField.findViewById<EditText>(R.id.editText).apply {
            isFocusable = false
            doOnSingleClick {
                startSearchFragment()
            }
        }
        return view
    }

    // Clears every callback on the behavior, both bottomSheetViewCallback and
    // MainBottomsheetCallback. Because onCreateView and onViewCreated add them again, a recreated
    // view does not stack copies.
    override fun onDestroyView() {
        super.onDestroyView()
        themeBottomSheetBehavior.listeners.clear()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        /*
         * If the panel was hidden, show it again when this fragment becomes visible.
         */
        if (!hidden) {

            // The locate-button container is hidden together with the other controls by
            // animateBottomSheet, so GONE means the group was hidden, as startSearchFragment does
            // before opening search.
            val searchField = fragmentMainLocateMeButtonContainer
            val isSearchFieldHidden = searchField.visibility == View.GONE
            if (isSearchFieldHidden) {
                // Shows the controls again, with the slide animation unless
                // isConnectionMasterReached is set.
                animateBottomSheet(false, !mainViewModel.isConnectionMasterReached)
            }
        }

        // Without tabs there is nothing to notify; otherwise the current tab's fragment follows
        // this fragment's hidden state.
        if (bottomSheetContents.size > 0) {
            (bottomSheetContents[previousIndex].content as? LifecycleImpairedFragment)?.let { fragment ->
                if (hidden) {
                    fragment.onFragmentHidden()
                } else {
                    mainViewModel.isConnectionMasterReached = false //reset the flag, so we know next time we reach this fragment, it should be animated
                    fragment.onFragmentVisible()
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Skipped while this fragment is hidden, because onHiddenChanged has already hidden the
        // tab's fragment.
        if (bottomSheetContents.size > 0 && !isHidden) {
            (bottomSheetContents[previousIndex].content as? LifecycleImpairedFragment)?.let {
                if (it is Fragment && it.isAdded) {
                    it.onFragmentHidden()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Mirrors onPause: only a shown fragment tells its current, added tab fragment that it is
        // visible.
        if (bottomSheetContents.size > 0 && !isHidden) {
            (bottomSheetContents[previousIndex].content as? LifecycleImpairedFragment)?.let {
                if (it is Fragment && it.isAdded) {
                    it.onFragmentVisible()
                }
            }
        }

        // check if we have deep link to open specific category
        handleSelectCategoryDeeplinkIfNeeded()
    }

    // Reads a deep-link URI from the arguments and selects the category named by its provider_id
    // query parameter. If categories are not loaded yet, it waits for their first emission.
    // Removing the argument makes the link apply once, even though onResume calls this every time.
    private fun handleSelectCategoryDeeplinkIfNeeded() {

        // With no such argument, nothing happens.
        arguments?.getParcelable<Uri>("SELECT_CATEGORY_DEEPLINK_URI")?.let { deepLinkUri ->

            if (mainViewModel.categories.value != null) {
                /* if the categories are already available apply right away */
                mainViewModel.selectCategoryById(deepLinkUri.getQueryParameter("provider_id"))
            } else {
                /* if the categories are not yet available, wait and apply as soon as they are available */
                mainViewModel.categories.first().observe(viewLifecycleOwner) { _ ->
                    mainViewModel.selectCategoryById(deepLinkUri.getQueryParameter("provider_id"))
                }
            }

            /* remove link, so it only applies once */
            arguments?.remove("SELECT_CATEGORY_DEEPLINK_URI")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The locate button is shown each time the view is created.
        locateButton.show()

        val params = fragmentMainSearchField.layoutParams
        // Stretches the search field to full width, whatever the layout file gives it.
        params.width = LinearLayout.LayoutParams.MATCH_PARENT
        fragmentMainSearchField.layoutParams = params
        val paddingToolbar = getToolbarHeight(requireNotNull(context))
        val paddingStatusBar = getStatusBarHeight(requireContext())

        // Bottom padding is the peek height minus the toolbar and status bar heights. For example,
        // a highPeekHeight of 600 with a toolbar of 150 and a status bar of 70 gives 380, and
        // setPadding then adds theme_gridunit_3. Other states leave the padding as it is.
        when (themeBottomSheetBehavior.state) {
            ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH -> {
                setPadding(
                    left = 0,
                    top = 0,
                    right = 0,
                    bottom = themeBottomSheetBehavior.highPeekHeight - paddingToolbar - paddingStatusBar
                )
            }
            ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_LOW -> {
                setPadding(
                    left = 0,
                    top = 0,
                    right = 0,
                    bottom = themeBottomSheetBehavior.lowPeekHeight - paddingToolbar - paddingStatusBar
                )
            }
            else -> {
            }
        }

        themeBottomSheet.setContentSelectedListener(contentSelectedListener)
        themeBottomSheet.init(this)
        // The padding above was taken from the state before this call; the sheet is then put in
        // the high collapsed state.
        themeBottomSheetBehavior.setState(ThemeBottomSheetViewBehavior.State.STATE_COLLAPSED_HIGH)

        val views = arrayOf<View>(
            tabBar,
            fragmentMainSearchField,
            fragmentMainLocateMeButtonContainer
        )

        // The tab bar, search field and locate container are passed together with the modal view,
        // and this callback is added after bottomSheetViewCallback.
        themeBottomSheetBehavior.addBottomSheetCallback(
            MainBottomsheetCallback(
                requireActivity(),
                this,
                modalView,
                *views
            )
        )

        // Links the modal view to the sheet after both callbacks are registered.
        themeBottomSheet.linkModal(modalView)

        /*
         * Toggle visibility of the search bar.
         */
        mainViewModel.tripSearchableFound.observe(viewLifecycleOwner) {
            // The search field is shown only while tripSearchableFound is true; otherwise it is
            // GONE.
            fragmentMainSearchField.visibility = if (it) View.VISIBLE else View.GONE
        }
        mainViewModel.categories.observe(viewLifecycleOwner) { categories ->

            bottomSheetContents.clear()

            // For a category grouping several MSPs, the icon and name come from the category item;
            // for one with a single MSP they come from that MSP.
            categories.forEach { category ->

                val icon = if (category.mapSearcheables.size > 1) {
                    requireNotNull(
                        ContextCompat.getDrawable(
                            requireContext(),
                            category.categoryItem.fallbackIcon
                        )
                    )
                } else {
                    // first() needs at least one MSP in the category; an empty list makes it throw
                    // NoSuchElementException.
                    category.mapSearcheables.first().icon()
                }

                val displayName = if (category.mapSearcheables.size > 1) {
                    getString(category.categoryItem.displayName)
                } else {
                    category.mapSearcheables.first().displayName()
                }

                val selectedMspInCategoryWhichMightBeNull = mainViewModel.selectedMsp.value?.providerId()?.let { providerId ->
                    category.mapSearcheables.firstOrNull { it.providerId() == providerId }
                }
                // Keeps the selected MSP if it belongs to this category, otherwise the first one.
                // For providers A and B with B selected, the entry holds B; with C selected
                // elsewhere, it holds A.
                val selectedMsp =
                    selectedMspInCategoryWhichMightBeNull ?: category.mapSearcheables.first()
                mainViewModel.selectedMsp.value?.providerId()

                bottomSheetContents.add(
                    MainBottomSheetContent(
                        category.categoryItem.type,
                        selectedMsp,
                        TabBarItem.Icon.RemoteIcon(category.categoryItem.icon, icon),
                        displayName
                    )
                )
            }

            // The whole rebuilt list is handed to the sheet on each emission.
            themeBottomSheet.setContent(bottomSheetContents)
        }

        // Each selected-MSP change is reduced to its providerId and routed to setActiveMsp.
        mainViewModel.selectedMsp.map { it.providerId() }.observe(viewLifecycleOwner) { providerId ->
            setActiveMsp(providerId)
        }
    }

    // Looks for the MSP inside the selected category and for the tab whose categoryType matches
    // that category. It replaces that entry with a copy holding the MSP, reapplies the list and
    // switches to that tab. If the MSP is not in the selected category, or no tab matches, nothing
    // changes.
    private fun setActiveMsp(providerId: String) {
        val foundMsp: MapSearchable? = mainViewModel.selectedCategory.value?.mapSearcheables?.firstOrNull { mapSearchable ->
            mapSearchable.providerId() == providerId
        }
        foundMsp?.let { msp ->
            var index = -1
            for (i in bottomSheetContents.indices) {
                if (mainViewModel.selectedCategory.value?.categoryItem?.type
                    == bottomSheetContents[i].categoryType) {
                    index = i
                    break
                }
            }
            if (index >= 0) {
                val mainBottomSheetContent =
                    MainBottomSheetContent(bottomSheetContents[index].categoryType, msp, bottomSheetContents[index].remoteIcon, bottomSheetContents[index].displayName)
                // The new entry starts with an empty fragment cache, so its content builds the new
                // MSP's fragment, and its id follows the new providerId.
                bottomSheetContents[index] = mainBottomSheetContent
                themeBottomSheet.setContent(bottomSheetContents)
                themeBottomSheet.setCurrentItem(index)
            }
        }
    }

    /**
     * Applies the given bottom padding, plus a theme spacing, to the map.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only bottom is applied; left, top and right are ignored.
        mapFragment.setMapBottomPadding(bottom + resources.getDimensionPixelSize(R.dimen.theme_gridunit_3))
    }

    private fun startSearchFragment() {

        /* get currently selected MSP */
        val selectedMsp = mainViewModel.selectedMsp.value?.providerId()

        /* get center of visible map */
        val location = mapFragment.map?.cameraPosition?.target?.let {
            // Stays null when the map or its camera position is not available, and the search then
            // opens without a camera location.
            Location(it.latitude, it.longitude)
        }

        // The controls slide out before the search screen is pushed; onHiddenChanged brings them
        // back later.
        animateBottomSheet(true, true)

        // Looks for navigation on the context first, then the activity, then the parent fragment,
        // and throws if none of them implements FragmentNavigation.
        val fragmentNavigation = when {
            context is FragmentNavigation -> context as FragmentNavigation
            activity is FragmentNavigation -> activity as FragmentNavigation
            parentFragment is FragmentNavigation -> parentFragment as FragmentNavigation
            else -> throw IllegalStateException(
                "The Activity or the ParentFragment using this fragment must implement the ${FragmentNavigation::class.java} interface"
            )
        }

        /* create the SearchFragment for the selected MSP and the map center */
        val searchFragment = SearchFragment.newInstance(
            source = "main",
            activeProviderId = selectedMsp,
            cameraLocation = location
        )

        fragmentNavigation.pushFragment(searchFragment, false, emptyList())
    }

    // Sets the five controls all to GONE or all to VISIBLE; isAnimate wraps the change in a 400 ms
    // slide from the bottom on coordinatorLayout.
    fun animateBottomSheet(isHide: Boolean, isAnimate: Boolean) {

        if (isAnimate) {

            val mainSlide = Slide(Gravity.BOTTOM)
            mainSlide.addTarget(R.id.fragmentMainLocateMeButtonContainer)
            mainSlide.addTarget(R.id.fragmentMainSearchField)
            mainSlide.addTarget(R.id.horizontalSpace)
            mainSlide.addTarget(R.id.modalView)
            mainSlide.addTarget(R.id.themeBottomSheet)
            mainSlide.duration = 400
            mainSlide.interpolator = AccelerateDecelerateInterpolator()

            // Must run before the visibility changes below, so the transition records the start
            // state and animates to the end state.
            TransitionManager.beginDelayedTransition(coordinatorLayout, mainSlide)
        }

        val locateButtonLayout = fragmentMainLocateMeButtonContainer
        locateButtonLayout.visibility = if (isHide) View.GONE else View.VISIBLE

        fragmentMainSearchField.visibility = if (isHide) View.GONE else View.VISIBLE

        val spaceLayout = horizontalSpace
        spaceLayout.visibility = if (isHide) View.GONE else View.VISIBLE

        modalView.visibility = if (isHide) View.GONE else View.VISIBLE

        themeBottomSheet.visibility = if (isHide) View.GONE else View.VISIBLE
    }

    companion object {

        /**
         * Tag used both to find and to commit the map child fragment, so it must stay the same
         * between those two calls.
         */
        private const val MAP_FRAGMENT_TAG = "map-fragment"
    }

    /**
     * A simple data class that can hold a [ThemeBottomSheetView] content item.
     *
     * Furthermore, having a data class helps comparing two different MainBottomSheetContent and decide which one is the same.
     *
     * @param categoryType - An [MspCategoryType] that this item is representing.
     * @param selectedMsp - A [MapSearchable] that is the selected MSP, usually it is from the [getMapSearcheables] of [MspCategory].
     * @param remoteIcon - A [TabBarItem.Icon.RemoteIcon] to be used by the UI [ThemeTabBarView].
     * @param displayName - A [String] representing the item title.
     */
    data class MainBottomSheetContent(
        val categoryType: MspCategoryType,
        val selectedMsp: MapSearchable,
        val remoteIcon: TabBarItem.Icon.RemoteIcon,
        val displayName: String
    ) : BottomSheetContent {

        /**
         * Holds the content fragment, so repeated reads of content return the same instance. As a
         * body property it is left out of the data class equals, hashCode and copy.
         */
        private var selectedMspFragment: Fragment? = null

        /**
         * Built once from the constructor values when the entry is created.
         */
        override val item: TabBarItem = TabBarItem(displayName, remoteIcon)

        /**
         * Creates the MSP's fragment on the first read and returns the cached one afterwards.
         */
        override val content: Fragment
            get() {
                if (selectedMspFragment == null) {
                    selectedMspFragment = selectedMsp.content()
                }
                return requireNotNull(selectedMspFragment)
            }

        /**
         * Derived from the hash of providerId, widened from Int to Long, so two entries for the
         * same provider share an id.
         */
        override val id: Long
            get() = selectedMsp.providerId().hashCode().toLong()
    }
}
