/*
 * Lets the user choose a place by dragging a pin over a map, then hands the result to a
 * PinDropListener found on the context, activity or parent fragment. Each lifecycle callback is
 * forwarded to the embedded map view. Once the map controller arrives, the fragment stores it,
 * tells the presenter the map is ready and wires the save and locate-me buttons. Pin movement sets
 * the pin's look and asks the presenter to reverse geocode the new target, and the presenter
 * answers through showLoading, showPinLocation, showLoadingFinished and showError.
 */
package com.cynenix.mobility.screens.pindrop

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.lifecycle.Lifecycle
import com.google.android.material.snackbar.Snackbar
import com.cynenix.R
import com.cynenix.eventtracking.EventTracking
import com.cynenix.mapabstraction.BoundingBoxUpdate
import com.cynenix.mapabstraction.CameraPositionUpdate
import com.cynenix.mapabstraction.LocationSource
import com.cynenix.mapabstraction.MapController
import com.cynenix.mapabstraction.onNextLocation
import com.cynenix.mapabstraction.toLatLng
import com.cynenix.mobility.Flavor
import com.cynenix.mobility.config.DefaultLocationProvider
import com.cynenix.mobility.pindrop.PinComponent
import com.cynenix.mvp.DaggerMVPFragment
import com.cynenix.permission.PermissionManager
import com.cynenix.search.model.Place
import com.cynenix.theme.map.pindrop.ThemeInteractivePinView
import com.cynenix.theme.widget.ThemeButtonLoader
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_pin_drop_map.*
import timber.log.Timber

/**
 * Map fragment that lets the user pick a place by dropping a pin on the map.
 */
class PinDropMapFragment : DaggerMVPFragment<PinDropView, PinDropMapPresenter>(), PinDropView {

    @Inject
    internal lateinit var permissionManager: PermissionManager
    @Inject
    internal lateinit var mainScheduler: Scheduler
    @Inject
    internal lateinit var defaultLocationProvider: DefaultLocationProvider
    @Inject
    internal lateinit var flavor: Flavor

    /**
     * Holds the permission-request subscriptions made by locate-me clicks and is cleared in
     * onDestroy.
     */
    private val compositeDisposable = CompositeDisposable()
    /**
     * Stays null until onMapReady runs, so every camera call made through map?. before then is
     * skipped.
     */
    private var map: MapController? = null
    /**
     * Lazy because requireContext throws before the fragment is attached. It is first built when
     * onMapReady or zoomToUserLocation touches it.
     */
    private val locationSource: LocationSource by lazy { LocationSource.get(requireContext()) }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes any pending permission request so its callback no longer runs, and the
        // container can still take new subscriptions.
        compositeDisposable.clear()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_pin_drop_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pinDropMapView.apply {
            // The map view gets the saved state before the controller is requested. The controller
            // is delivered asynchronously to onMapReady.
            onCreate(savedInstanceState)
            getMapController { mapController -> onMapReady(mapController) }
        }

        PinComponent(pinDropMapView).apply {
            // While the pin is being dragged, any in-flight reverse geocode is cleared so a stale
            // address cannot land. When the drag ends, the pin shows Loading while the address is
            // looked up.
            onPinMoveListener = { isInteracting ->
                if (isInteracting) {
                    pinView.state = (ThemeInteractivePinView.State.Interacting)
                    presenter.reverseGeocodingDisposable.clear()
                } else {
                    pinView.state = (ThemeInteractivePinView.State.Loading)
                }
            }
            // Each new pin target goes to the presenter, which replies through the show* view
            // methods.
            onTargetChangedListener = { latLng -> presenter.reverseGeocode(latLng) }
        }.also { it.setEnabled(true) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        pinDropMapView.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        pinDropMapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        pinDropMapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        pinDropMapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        pinDropMapView.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        pinDropMapView.delegate.onLowMemory()
    }

    override fun onDestroyView() {
        // The map view is destroyed before super.onDestroyView, while the view hierarchy is still
        // in place.
        pinDropMapView.onDestroy()
        super.onDestroyView()
        pinDropMapView.setOnTouchListener(null)
    }

    private fun onMapReady(map: MapController) {

        // The pin is only shown once there is a map under it.
        pinView.visibility = View.VISIBLE

        map.apply {
            setLocationSource(this@PinDropMapFragment.locationSource)
            // Zoom 13 is only a starting camera, since moveCameraToDefaultBounds below animates to
            // the default bounds.
            moveCamera(CameraPositionUpdate(zoom = 13f))
        }

        // From here on, the methods that check map can move the camera.
        this.map = map

        presenter.mapReady.accept(true)

        moveCameraToDefaultBounds()

        savePinLocationButton.setOnClickListener {
            pinDropListener().also {
                // When the listener reports that selection is not done, the camera goes to the
                // user's location without reverse geocoding it.
                if (!it.onPlaceSelectionDone()) {
                    zoomToUserLocation(locateMeClicked = false)
                }
            }
        }

        locateMe.setOnClickListener {
            // Both location permissions are requested, and the result is observed on mainScheduler
            // because the handler moves the map. If granted, the camera zooms to the user; if not,
            // it goes back to the default bounds. Both outcomes are tracked, and errors are only
            // logged.
            compositeDisposable.add(permissionManager.request(true,
                *arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))
                .observeOn(mainScheduler)
                .subscribe(
                    { granted ->
                        if (granted) {
                            zoomToUserLocation(locateMeClicked = true)
                        } else {
                            moveCameraToDefaultBounds()
                        }

                        EventTracking.createEvent("Location permission enabled")
                            .with("ENABLED", granted.toString())
                            .track()
                    },
                    { error -> Timber.e(error) }
                )
            )
        }
    }

    /**
     * Zoom the map to the user's current location.
     */
    override fun zoomToUserLocation(locateMeClicked: Boolean) {
        // The camera first goes to the default bounds, so it has a sensible view while a fix is
        // awaited or when permission is missing.
        moveCameraToDefaultBounds()
        if (permissionManager.isGranted(*arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION))) {
            // Only the next location is used. The camera animates there at the flavor's zoom, and
            // only locate-me asks for that spot to be geocoded.
            locationSource.onNextLocation { location ->
                map?.animateCamera(CameraPositionUpdate(target = location.toLatLng(), zoom = flavor.zoomLevel.toFloat()))
                if (locateMeClicked) {
                    presenter.reverseGeocode(location.toLatLng())
                }
            }
        }
    }

    /**
     * Move the map camera to the default bounds.
     */
    override fun moveCameraToDefaultBounds() {
        map?.apply {
            // Bounds come from the provider on every call, not cached.
            val bounds = defaultLocationProvider.getDefaultBounds()
            animateCamera(BoundingBoxUpdate(boundingBox = bounds))
        }
    }

    override fun showUserLocation() {
        map?.apply { setMyLocationEnabled(true) }
    }

    override fun showLoading() {
        // Saving is blocked while an address is pending. The listener is told the place is
        // loading.
        savePinLocationButton.loading = (true)
        savePinLocationButton.isEnabled = false
        pinView.state = (ThemeInteractivePinView.State.Loading)
        pinDropListener().pinPlaceLoading()
    }

    override fun showPinLocation(place: Place) {
        savePinLocationButton.loading = (false)
        savePinLocationButton.text = getString(R.string.map_pin_done_button_label)
        savePinLocationButton.isEnabled = true
        pinDropListener().pinPlaceResult(place)
        pinView.state = (ThemeInteractivePinView.State.Settled(address1 = place.name,
            addressTag = getString(R.string.pindrop_address_label)))
        // Only the first result that finds the button GONE makes it visible and fades its alpha to
        // 1 over 400 ms. Later results skip the animation.
        if (savePinLocationButton.visibility == View.GONE) {
            savePinLocationButton.visibility = View.VISIBLE
            ViewCompat.animate(savePinLocationButton)
                .setDuration(400)
                .alpha(1.0f)
                .start()
        }
    }

    override fun showLoadingFinished() {
        savePinLocationButton.loading = (false)
        savePinLocationButton.isEnabled = true
        // Settled with no arguments ends the loading look without showing an address.
        pinView.state = (ThemeInteractivePinView.State.Settled())
    }

    override fun showError(error: Throwable) {
        // A throwable whose message is null produces no snackbar.
        error.message?.also { message ->
            Snackbar.make(pinDropContainer, message, Snackbar.LENGTH_LONG).show()
        }
    }

    /**
     * Resolves the listener from the context, the activity or the parent fragment, in that order.
     */
    private fun pinDropListener(): PinDropListener = when {
        // The listener is looked up again on every call. If none of the three implements it, an
        // IllegalStateException is thrown.
        context is PinDropListener -> context as PinDropListener
        activity is PinDropListener -> activity as PinDropListener
        parentFragment is PinDropListener -> parentFragment as PinDropListener
        else -> throw IllegalStateException(
            "The Activity or the ParentFragment using this fragment must implement the " +
                PinDropListener::class.java.simpleName + " interface")
    }
}
