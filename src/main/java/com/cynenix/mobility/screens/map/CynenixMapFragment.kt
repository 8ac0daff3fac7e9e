/*
 * Hosts the main map screen: it inflates a layout with a MapView and a pin view, forwards the
 * fragment lifecycle to the MapView, and wires both to an activity-scoped MainViewModel. The map
 * controller arrives asynchronously, so getMapAsync queues callbacks in mapReadyCallbacks until
 * the ready handler replays and clears them. The selected category's searchables attach to this
 * fragment as their map provider and detach when those searchables change or the view is
 * destroyed. Camera moves to the user clamp zoom to 17–19, and setMapBottomPadding keeps the map,
 * pin and camera padding in step with a bottom overlay.
 */
package com.cynenix.mobility.screens.map

import android.content.Intent
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.cynenix.R
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.MapView
import com.cynenix.mapabstraction.onNextLocation
import com.cynenix.mapabstraction.toLatLng
import com.cynenix.mobility.config.DefaultLocationProvider
import com.cynenix.mobility.config.MspCategory
import com.cynenix.mobility.pindrop.PinComponent
import com.cynenix.msp.Navigator
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.map.pindrop.PinDropMapInteractionMode
import com.cynenix.theme.ThemeDialogClickListener
import com.cynenix.theme.ThemeDialogFragment
import com.cynenix.theme.map.pindrop.ThemeInteractivePinView
import com.cynenix.utils.distinctUntilChanged
import com.cynenix.utils.filter
import com.cynenix.utils.observe
import dagger.android.support.DaggerFragment
import unnamed.MapFragmentLambda
import javax.inject.Inject

class CynenixMapFragment : DaggerFragment(), ThemeDialogClickListener, MapSearchable.MapProvider {
    companion object {
        /**
         * DEFAULT_ZOOM is used only while no map controller exists; MIN_ZOOM and MAX_ZOOM bound
         * every zoom passed to moveToUserLocation's camera update.
         */
        private val DEFAULT_ZOOM = 17f
        private val MIN_ZOOM = 17f
        private val MAX_ZOOM = 19f
    }

    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var defaultLocationProvider: DefaultLocationProvider

    /**
     * Scoped to the activity, so this fragment shares one MainViewModel instance with anything
     * else fetching it from the same activity.
     */
    private val mainMapViewModel: MainViewModel by lazy(LazyThreadSafetyMode.NONE) {
        ViewModelProvider(requireActivity(), viewModelFactory).get(MainViewModel::class.java)
    }

    /**
     * Null until the MapView delivers its controller, and reset to null in onDestroyView, so every
     * use is null-safe.
     */
    var map: MapController? = null
    private val mapReadyCallbacks: MutableList<(MapController) -> Unit> = mutableListOf()
    private val locationSource: LocationSource by lazy {
        LocationSource.get(requireContext())
    }

    private var category: MspCategory? = null

    /**
     * Runs the callback at once if the map is ready, otherwise queues it. Queued callbacks run
     * once when the map becomes ready, or are dropped if the queue is cleared first.
     */
    override fun getMapAsync(callback: (MapController) -> Unit) {
        map?.let {
            callback(it)
        } ?: run {
            mapReadyCallbacks.add(callback)
        }
    }

    fun zoomToUserLocation(animate: Boolean) {
        val lastLocation = locationSource.lastLocation
        if (lastLocation == null) {
            // wait for the first fix before moving the camera
            locationSource.onNextLocation {
                moveToUserLocation(it, animate)
            }
        } else {
            moveToUserLocation(lastLocation, animate)
        }
    }

    /**
     * Worked example: a current zoom of 12 becomes 17 and 20 becomes 19, while a null map yields
     * 17. Without a map, neither camera call runs.
     */
    fun moveToUserLocation(location: Location, animate: Boolean) {
        val zoom = map?.cameraPosition?.zoom ?: DEFAULT_ZOOM
        val coercedZoom = zoom.coerceIn(MIN_ZOOM, MAX_ZOOM)
        if (animate) {
            map?.animateCamera(CameraPositionUpdate(location.toLatLng(), zoom = coercedZoom))
        } else {
            map?.moveCamera(CameraPositionUpdate(location.toLatLng(), zoom = coercedZoom))
        }
    }

    /**
     * Created once and reused, so every showLocationSettingDialog call shows the same dialog
     * instance.
     */
    private val permissionDialog: ThemeDialogFragment by lazy {
        ThemeDialogFragment.createInstance(getString(R.string.mapsearchable_location_permission_dialog_title),
                getString(R.string.mapsearchable_location_permission_dialog_text),
                getString(R.string.mapsearchable_location_permission_dialog_ask_me),
                getString(R.string.mapsearchable_location_permission_dialog_cancel)
        )
    }

    private fun showLocationSettingDialog() {
        permissionDialog.show(childFragmentManager, "locationSettingsDialogTag")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    /**
     * Detaches searchables and drops pending callbacks before the MapView is destroyed, so no
     * queued callback fires on a dead map.
     */
    override fun onDestroyView() {
        category?.mapSearcheables?.forEach {
            it.onDetach(this)
        }
        mapReadyCallbacks.clear()
        category = null
        requireView().findViewById<MapView>(R.id.mainMapView).onDestroy()
        this.map = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        requireView().findViewById<MapView>(R.id.mainMapView).onLowMemory()
    }

    override fun onPause() {
        super.onPause()
        requireView().findViewById<MapView>(R.id.mainMapView).onPause()
    }

    /**
     * Builds a package URI from this app's package name so the app's details screen opens, where
     * location permission can be granted.
     */
    override fun onPrimaryClick(tag: String?, extra: Bundle?) {
        // primary button opens the app details settings
        val packageName = activity?.packageName
        val target = Intent().apply {
            action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            data = Uri.fromParts("package", packageName, null)
        }
        context?.startActivity(target)
        permissionDialog.dismiss()
    }

    override fun onResume() {
        super.onResume()
        requireView().findViewById<MapView>(R.id.mainMapView).onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses a null-safe view lookup, unlike the other lifecycle forwards, so this does nothing
        // when no view exists.
        view?.findViewById<MapView>(R.id.mainMapView)?.onSaveInstanceState(outState)
    }

    override fun onSecondaryClick(tag: String?) {
        // user tapped 'Cancel'
        permissionDialog.dismiss()
    }

    override fun onStart() {
        super.onStart()
        requireView().findViewById<MapView>(R.id.mainMapView).onStart()
    }

    override fun onStop() {
        super.onStop()
        requireView().findViewById<MapView>(R.id.mainMapView).onStop()
    }

    /**
     * Remembers the last requested bottom padding, so the map-ready handler can apply it to a map
     * that was null when the padding was first set.
     */
    private var paddingBottom = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must get onCreate before getMapController is requested below.
        requireView().findViewById<MapView>(R.id.mainMapView).onCreate(savedInstanceState)
        val pinDropComponent = PinComponent(requireView().findViewById(R.id.mainMapView)).apply {
            // Only a true argument counts as a move start; it is passed to the pin-drop delegate
            // only when the selected MSP supports pin-drop interaction.
            onPinMoveListener = {
                if(it == true) {
                    val selectedMsp = mainMapViewModel.selectedMsp.value
                    if (selectedMsp is PinDropMapInteractionMode) {
                        selectedMsp.getPinDropDelegate()?.onCameraMoveStarted()
                    }
                }
            }

            onTargetChangedListener = this@CynenixMapFragment.mainMapViewModel::onCameraSettled
        }

        // This (async) call initializes the map and is non-blocking
        requireView().findViewById<MapView>(R.id.mainMapView).getMapController {
            // The map is assigned before the queued callbacks run, so a callback that calls
            // getMapAsync is served at once instead of being queued again.
            this.map = it
            // disable map rotation
            it.uiSettings.setRotateGesturesEnabled(false)
            // Iterates over a copy, so changes to the list made while callbacks run do not disturb
            // the loop.
            mapReadyCallbacks.toList().forEach { callback ->
                callback(it)
            }
            mapReadyCallbacks.clear()
            it.setLocationSource(locationSource)
            // Reapplies the stored padding, because earlier setMapBottomPadding calls could not
            // reach the camera padding while map was null.
            setMapBottomPadding(paddingBottom)
            // Reports the initial camera target to the view model, as if the camera had settled
            // there.
            mainMapViewModel.onCameraSettled(it.cameraPosition.target)
            mainMapViewModel.animateToUserLocation.observe(viewLifecycleOwner, MapFragmentLambda(0, this))
            mainMapViewModel.moveToUserLocation.observe(viewLifecycleOwner, MapFragmentLambda(1, this))
            mainMapViewModel.showDefaultLocation.observe(viewLifecycleOwner, MapFragmentLambda(2, this))
        }
        // Enabling pin drop also shows the pin view, and disabling it removes the pin view from
        // layout (GONE).
        mainMapViewModel.pinDropEnabled.observe(viewLifecycleOwner) {
            pinDropComponent.setEnabled(it)
            requireView().findViewById<ThemeInteractivePinView>(R.id.pinView).apply {
                visibility = if (it) View.VISIBLE else View.GONE
            }
        }

        val pinStatus = mainMapViewModel.pinDropState.distinctUntilChanged()
        requireView().findViewById<ThemeInteractivePinView>(R.id.pinView).let {
            pinStatus.observe(viewLifecycleOwner) { state ->
                it.state = state
            }
        }
        // On a pin tap, opens place search seeded with the pin-drop place of the selected MSP
        // (null if that MSP has no pin-drop mode). The current-location entry is off, and the
        // MSP's provider id is passed as the search URN.
        requireView().findViewById<ThemeInteractivePinView>(R.id.pinView).onPinClickedListener = {
            val msp = (mainMapViewModel.selectedMsp.value as? PinDropMapInteractionMode)?.getPinDropDelegate()?.place
            val sourceProvider = mainMapViewModel.selectedMsp.value

            val query = msp

            val searchIntent = navigator.placesSearchIntent(
                    initialFrom = query,
                    showCurrentLocation = false,
                    searchUrn = sourceProvider?.providerId())
            startActivity(searchIntent)
        }

        mainMapViewModel.requestLocationActivation.observe(viewLifecycleOwner) {
            showLocationSettingDialog()
        }

        mainMapViewModel.selectedCategory
            .filter {
                // Skips emissions whose searchables equal the attached ones, so reselecting an
                // equivalent category does not detach and reattach.
                it.mapSearcheables != category?.mapSearcheables
            }.observe(viewLifecycleOwner) { category ->
            this.category?.mapSearcheables?.forEach {
                it.onDetach(this)
            }
            // Cleared after the old searchables detach and before the new ones attach, so only
            // callbacks queued by the new searchables stay pending.
            mapReadyCallbacks.clear()
            category.mapSearcheables.forEach {
                it.onAttach(this)
            }
            this.category = category
        }
    }

    override fun requestFocus(providerId: String) {
        // if the provided msp id of active searchable does not match this one, focus on the searhcable we want
        val activeSearchable = mainMapViewModel.selectedMsp.value
        val activeMspId = activeSearchable?.providerId()
        // Does nothing when the requested provider is already active. Otherwise all categories'
        // searchables are flattened into one list, and the first with a matching id is activated.
        // If categories is null or nothing matches, nothing changes.
        if (activeMspId != providerId) {
            val allSearchables =
                    mainMapViewModel.categories.value?.fold(listOf<MapSearchable>(), { acc, category ->
                        acc + category.mapSearcheables
                    })
            allSearchables?.firstOrNull { searchable ->
                searchable.providerId() == providerId
            }?.let {
                mainMapViewModel.setActiveMapSearchable(it)
            }
        }
    }

    fun setMapBottomPadding(bottomPadding: Int) {
        paddingBottom = bottomPadding
        val mainMapView = view?.findViewById<MapView>(R.id.mainMapView)
        if(mainMapView != null) {
            val layoutParams = mainMapView.layoutParams as MarginLayoutParams
            // Shifts the MapView up by half the padding. For bottomPadding 200, the top margin is
            // -100 and the bottom margin 100.
            layoutParams.setMargins(0, -bottomPadding/2, 0, bottomPadding/2)
            mainMapView.layoutParams = layoutParams
        }

        // update pinview margins
        val marginTop = resources.getDimensionPixelSize(R.dimen.theme_default_status_bar_height)
        val marginBottom = resources.getDimensionPixelSize(R.dimen.theme_gridunit_12)
        val sideMargins = resources.getDimensionPixelSize(R.dimen.theme_gridunit_2)
        val pinView = view?.findViewById<ThemeInteractivePinView>(R.id.pinView)
        if(pinView != null) {
            val marginParams = pinView.layoutParams as MarginLayoutParams
            // The pin's bottom margin grows by the full padding: with 200, it becomes the
            // gridunit_12 size plus 200.
            marginParams.setMargins(0, marginTop, 0, marginBottom + bottomPadding)
            pinView.layoutParams = marginParams
        }

        // The camera padding adds half the bottom padding at top and bottom (100 each for 200), on
        // top of the status-bar and gridunit_12 sizes, with gridunit_2 on both sides.
        map?.setPadding(sideMargins, marginTop + bottomPadding/2, sideMargins, marginBottom + bottomPadding/2)
    }

    override fun onDialogCancel(tag: String?) {
        // no-op
    }

    override fun onTernaryClick(tag: String?) {
        // no-op
    }
}
