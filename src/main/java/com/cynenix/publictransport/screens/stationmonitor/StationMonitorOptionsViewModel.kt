/*
 * Fetches the device position once when the view model is created and publishes the outcome as a
 * single Success or Failed result in currentLocationLiveData for the screen to observe. The
 * LocationManager stream is read on the computation scheduler and cut down to its first element.
 * That element becomes a Success, and a missing element becomes a Failed. The subscription is held
 * in compositeDisposable until onCleared. Without location permission, no subscription is made.
 */
package com.cynenix.publictransport.screens.stationmonitor

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.cynenix.search.model.Location
import com.cynenix.tools.location.LocationManager
import com.cynenix.tools.location.PermissionUpdates
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import timber.log.Timber

class StationMonitorOptionsViewModel(
    locationManager: LocationManager,
    permissionUpdates: PermissionUpdates,
    private val computationScheduler: Scheduler
) : ViewModel() {

    sealed class StationMonitorOptionsLocationResult {
        data class Success(val location: Location?) : StationMonitorOptionsLocationResult()
        data class Failed(val exception: Exception?) : StationMonitorOptionsLocationResult()
    }

    val currentLocationLiveData: MutableLiveData<StationMonitorOptionsLocationResult> by lazy {
        MutableLiveData<StationMonitorOptionsLocationResult>()
    }

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    init {
        if (permissionUpdates.isLocationPermissionGranted) {
            // Take the first location within a second; a timeout or error ends up as a failed result.
            compositeDisposable.add(
                locationManager.locationUpdates
                    .timeout(1, TimeUnit.SECONDS)
                    .firstElement()
                    .onErrorComplete()
                    .subscribeOn(computationScheduler)
                    .flatMapSingleElement {
                        // Only latitude and longitude are copied into the search Location, so a
                        // Success from this path always holds a non-null location.
                        Single.just<StationMonitorOptionsLocationResult>(
                            StationMonitorOptionsLocationResult.Success(
                                Location(
                                    it.latitude,
                                    it.longitude
                                )
                            )
                        )
                    }
                    .switchIfEmpty(
                        Single.just<StationMonitorOptionsLocationResult>(
                            StationMonitorOptionsLocationResult.Failed(
                                Exception("An error occurred.")
                            )
                        )
                    )
                    .subscribe(
                        {
                            // postValue hands the result to the main thread, so it can be called
                            // from the computation scheduler; LiveData keeps the last value for
                            // observers that attach later.
                            currentLocationLiveData.postValue(it)
                        },
                        {
                            // Only errors raised after onErrorComplete get here, for example while
                            // building the Success; they are posted as the same generic Failed and
                            // logged.
                            currentLocationLiveData.postValue(
                                StationMonitorOptionsLocationResult.Failed(
                                    Exception("An error occurred.")
                                )
                            )
                            Timber.e(it)
                        }
                    )
            )
        } else {
            // Without permission the failure is posted straight from init, so observers still
            // receive one result.
            currentLocationLiveData.postValue(
                StationMonitorOptionsLocationResult.Failed(
                    Exception("Location permission not granted.")
                )
            )
        }
    }

    override fun onCleared() {
        // Disposing the pending lookup stops a late location from being posted after the view
        // model is gone.
        compositeDisposable.clear()
    }

    companion object {

    }
}
