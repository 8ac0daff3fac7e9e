/*
 * Holds map screen state for the UI as LiveData. It publishes a flag saying whether location can
 * be used, built by combining location permission updates with GPS status changes. It also exposes
 * the operating areas from the areas service. All three dependencies are wrapped in Lazy, so a
 * service is only obtained when its code first runs.
 */
package com.cynenix.ondemand.rider.screens.map

import androidx.lifecycle.MutableLiveData
import com.cynenix.ondemand.rider.service.areas.AreasService
import com.cynenix.tools.DisposableViewModel
import com.cynenix.tools.location.PermissionUpdates
import com.cynenix.tools.location.StatusChanges
import dagger.Lazy
import timber.log.Timber

internal class OnDemandMapViewModel(
    val areasService: Lazy<AreasService>,
    val permissionUpdates: Lazy<PermissionUpdates>,
    val gpsStatusChanges: Lazy<StatusChanges>
) : DisposableViewModel() {

    /**
     * Starts false, so observers see no location access until the first combined update arrives.
     */
    val locationPermissionLiveData = MutableLiveData<Boolean>().apply {
        value = false
    }
    /**
     * The areas service is resolved only when this property is first read.
     */
    val operatingAreasLiveData by lazy { areasService.get().areasAsLiveData() }

    /**
     * switchMap drops the previous GPS subscription whenever a new permission value arrives, so
     * each GPS status is combined with the latest permission only; errors are logged instead of
     * updating the flag.
     */
    init {
        // location is usable only when the permission is granted and GPS is on
        permissionUpdates.get().locationPermissionUpdates
            .switchMap { hasPermission ->
                gpsStatusChanges.get().statusChanges.map { it && hasPermission }
            }
            .subscribe(
                { locationPermissionLiveData.value = it },
                { Timber.e(it) })
            .autoDispose()
    }
}
