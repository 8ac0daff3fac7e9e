/*
 * Drives a map screen: it holds the selected category and map searchable, and emits one-shot
 * signals that move the camera to the user or to a default location. The init block subscribes to
 * location-permission updates, internet connectivity and a configuration refresh on the io
 * scheduler. It hands every subscription to autoDispose. Category selection flows from
 * selectCategoryById into pageSelected and then setActiveMapSearchable, which feeds selectedMsp
 * and the pin-drop LiveData derived from it.
 */
package com.cynenix.mobility.screens.map

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.cynenix.configuration.ConfigurationModule
import com.cynenix.connectivity.ConnectivityManager
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mapabstraction.LatLng
import com.cynenix.mobility.config.MspCategory
import com.cynenix.mobility.config.MspCategoryFactory
import com.cynenix.permission.PermissionManager
import com.cynenix.permission.PermissionManager.State.GRANTED
import com.cynenix.search.map.MapSearchable
import com.cynenix.search.map.pindrop.PinDropMapInteractionMode
import com.cynenix.search.trip.TripSearchable
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.SingleLiveEvent
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.utils.map
import com.cynenix.utils.switchMap

import io.reactivex.Scheduler

import timber.log.Timber

class MainViewModel(private val permissionManager: PermissionManager,
                    private val permissionUpdates: PermissionUpdates,
                    searchableTrip: Map<String, TripSearchable>,
                    connectivityManager: ConnectivityManager,
                    configModule: ConfigurationModule,
                    mspCategoryFactory: MspCategoryFactory,
                    private val ioScheduler: Scheduler,
                    private val mainScheduler: Scheduler) : DisposableViewModel() {

    private val _selectedCategory = MutableLiveData<MspCategory>()
    private val _selectedMsp = MutableLiveData<MapSearchable>()
    /**
     * These Unit-typed events signal an action for the view to perform rather than holding state.
     */
    private val _animateToUserLocation = SingleLiveEvent<Unit>()
    private val _moveToUserLocation = SingleLiveEvent<Unit>()
    private val _showDefaultLocation = SingleLiveEvent<Unit>()
    private val _requestLocationActivation = SingleLiveEvent<Unit>()
    private val _connected = MutableLiveData<Boolean>()
    private val _tripSearchableFound = MutableLiveData<Boolean>()

    val categories: LiveData<List<MspCategory>> = mspCategoryFactory.categories
    val selectedCategory: LiveData<MspCategory> = _selectedCategory
    val selectedMsp: LiveData<MapSearchable> = _selectedMsp
    val animateToUserLocation: LiveData<Unit> = _animateToUserLocation
    val moveToUserLocation: LiveData<Unit> = _moveToUserLocation
    val showDefaultLocation: LiveData<Unit> = _showDefaultLocation
    val requestLocationActivation: LiveData<Unit> = _requestLocationActivation
    /**
     * True only while the selected searchable implements PinDropMapInteractionMode.
     */
    val pinDropEnabled = _selectedMsp.map { it is PinDropMapInteractionMode }
    /**
     * The lambda yields the delegate's pinViewState, or null when the selection is not pin-drop
     * capable or has no delegate.
     */
    val pinDropState = _selectedMsp.switchMap { searchable ->
        (searchable as? PinDropMapInteractionMode)
                ?.let { mapInteractionHandler ->
                    mapInteractionHandler.getPinDropDelegate()?.pinViewState
                }
    }

    val connected: LiveData<Boolean> = _connected

    val tripSearchableFound: LiveData<Boolean> = _tripSearchableFound

    var isConnectionMasterReached = false

    init {
        val disposable = permissionUpdates.locationPermissionUpdates
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ isAccepted ->
                    EventTracking.createEvent("Location permission enabled")
                            .with("ENABLED", isAccepted.toString())
                            .track()

                    // A granted permission jumps the camera straight to the user; a denied one
                    // falls back to the default location and asks again.
                    if (isAccepted) {
                        _moveToUserLocation.value = Unit
                    } else {
                        _showDefaultLocation.value = Unit
                        // Requests both coarse and fine location, maps the result to true only for
                        // GRANTED, and feeds it back through acceptLocationPermission.
                        val subscription = permissionManager.requestState(
                                true,
                                ACCESS_COARSE_LOCATION,
                                ACCESS_FINE_LOCATION)
                                .subscribeOn(ioScheduler)
                                .observeOn(mainScheduler)
                                .map { it == GRANTED }
                                .subscribe(
                                        { permissionUpdates.acceptLocationPermission(it) },
                                        { e -> Timber.e(e) })
                        // The nested request is registered too, so it is released with the view
                        // model like the outer stream.
                        autoDispose(subscription)
                    }
                }, { e -> Timber.e(e) })
        autoDispose(disposable)

        // distinctUntilChanged keeps repeats from re-posting, so true, true, false reaches
        // connected as true, false.
        val connectivitySubscription = connectivityManager.observeInternetConnectivity()
                .distinctUntilChanged()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ connected ->
                    _connected.value = connected
                }, { e -> Timber.e(e) })
        autoDispose(connectivitySubscription)

        // Unlike the other streams, this has no observeOn, because its result is only logged.
        val checkForConfigChangesSub = configModule.updateConfiguration(false)
                .subscribeOn(ioScheduler)
                .subscribe({ Timber.i("Checked for a new catalog version") },
                        { e -> Timber.e(e) }
                )

        autoDispose(checkForConfigChangesSub)
        // Set once at construction: an empty searchableTrip map gives false.
        _tripSearchableFound.value = searchableTrip.values.any()
    }

    /**
     * The locate button: once the first location permission update arrives, the map moves to
     * the user when it is granted, otherwise the dialog that leads to the app's settings shows.
     */
    fun onPositionRequestClick() {
        // firstOrError takes only the first emitted permission state, so one click yields at most
        // one event; a stream that ends without a value is logged as an error.
        val subscription = permissionUpdates.locationPermissionUpdates
                .firstOrError()
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe({ isAccepted ->
                    if (isAccepted) {
                        _animateToUserLocation.value = Unit
                    } else {
                        _requestLocationActivation.value = Unit
                    }
                }, { e -> Timber.e(e) })
        autoDispose(subscription)
    }

    fun onCameraSettled(target: LatLng?) {
        if (target == null) {
            return
        }
        // Only a pin-drop searchable receives the settled camera position.
        val mapInteractionMode = _selectedMsp.value as? PinDropMapInteractionMode
        mapInteractionMode?.getPinDropDelegate()?.onCameraSettled(target.latitude, target.longitude)
    }

    fun pageSelected(activeCategoryIndex: Int, activeMspProviderId: String?) {
        val activeCategory = _selectedCategory.value
        val activeCategoryValueIndex = categories.value?.indexOf(activeCategory)
        val totalCategories = categories.value?.size ?: 0
        // Returns when the index is out of range or already selected. With three categories, index
        // 3 returns. With the current category at index 1, index 1 also returns. If categories has
        // no value, the total is 0 and every index returns.
        if (activeCategoryIndex < 0 || totalCategories <= activeCategoryIndex ||
                activeCategory != null && activeCategoryValueIndex != null &&
                activeCategoryValueIndex == activeCategoryIndex) {
            return
        }

        categories.value?.get(activeCategoryIndex)?.let { newCategorySelection ->
            _selectedCategory.value = newCategorySelection
        } ?: return

        // Find the mapSearchable of the category with this new index
        val newMspToSet = categories.value
                ?.get(activeCategoryIndex)
                ?.mapSearcheables
                ?.find { mapSearchable -> mapSearchable.providerId() == activeMspProviderId }
                ?: _selectedCategory.value?.mapSearcheables?.first()
        // The chosen searchable is the one in the new category whose providerId matches; otherwise
        // it is the category's first entry, so first() requires a non-empty mapSearcheables list.
        newMspToSet?.let {
            // set the active searchable or leave as is
            setActiveMapSearchable(newMspToSet)
        }
    }

    fun selectCategoryById(providerId: String?) {
        // Two lookups: a category whose type id equals providerId, and the first category holding
        // a searchable with that providerId.
        val categoryIndex = categories.value?.map { it.categoryItem.type.id }?.indexOf(providerId)
        val mapSearchableIndex = categories.value
                ?.map { it.mapSearcheables }
                ?.indexOfFirst { mapSearchable -> mapSearchable.indexOfFirst{ result -> result.providerId() == providerId } > -1 }
        // A category id match wins over a searchable match, and 0 is the fallback. For example, if
        // the id matches no category type but a searchable in category 2, then index 2 is
        // selected.
        val indexToSelect = when {
            categoryIndex != null && categoryIndex != -1 -> categoryIndex
            mapSearchableIndex != null && mapSearchableIndex != -1 -> mapSearchableIndex
            else -> 0
        }
        // The providerId is passed on so pageSelected can pick the matching searchable. If that
        // category is already selected, pageSelected returns and the searchable is left unchanged.
        pageSelected(indexToSelect, providerId)
    }

    fun setActiveMapSearchable(activeMapSearchable: MapSearchable) {
        // The comparison is by providerId, so the same provider in a new instance does not re-post
        // to selectedMsp or its derived LiveData.
        if (_selectedMsp.value?.providerId() == activeMapSearchable.providerId()) {
            return
        }
        _selectedMsp.value = activeMapSearchable
    }

}
