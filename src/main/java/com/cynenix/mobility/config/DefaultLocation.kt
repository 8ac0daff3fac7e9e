package com.cynenix.mobility.config

import com.cynenix.configuration.Configuration
import com.cynenix.configuration.DefaultLocationConfiguration
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.LatLng
import com.cynenix.search.model.Location

import io.reactivex.Completable
import io.reactivex.Scheduler

import timber.log.Timber

/**
 * Provides the default bounds of the map. Bounds received from the app configuration are
 * cached via [FlavorDefaultLocation] if, and only if, they are valid in sense of
 * [DefaultLocationConfiguration.isValid]. If no valid bounds are available, the app specific
 * [AppDefaultLocation] bounds are used as fallback.
 *
 * @property flavorDefaultLocation Caches the [DefaultLocationConfiguration] and emits loaded or
 * updated values on [FlavorDefaultLocation.lastLocationSubject] and errors on
 * [FlavorDefaultLocation.errorSubject].
 * @property ioScheduler Used to observe the values and errors emitted by [flavorDefaultLocation].
 */
class DefaultLocation(
    val flavorDefaultLocation: FlavorDefaultLocation,
    val ioScheduler: Scheduler
) : DefaultLocationProvider {

    /**
     * Holds default bounds (computed from [DefaultLocationConfiguration]). This is null if
     * the data that was loaded did not contain valid values. In this case,
     * the app specific fallback is used.
     */
    var flavorLatLngBounds: BoundingBox? = null

    /**
     * This is the center of the default bounds, or null if no valid bounding box is available.
     */
    var flavorCenterLocation: Location? = null

    /**
     * lastLocationSubject is a BehaviorRelay, so its current value arrives right after subscribing
     * and both fields are set from the start.
     */
    init {
        flavorDefaultLocation.lastLocationSubject
            .observeOn(ioScheduler)
            .subscribe({ defaultLocationConfiguration ->
                flavorCenterLocation = FlavorDefaultLocation.getBoundingBox(defaultLocationConfiguration)?.let { latLngBounds ->
                    Location(latLngBounds.center.latitude, latLngBounds.center.longitude)
                }

                // An invalid configuration sets both fields back to null, which makes
                // getDefaultBounds use the AppDefaultLocation corners.
                flavorLatLngBounds = FlavorDefaultLocation.getBoundingBox(defaultLocationConfiguration)
            })

        // errorSubject is a ReplayRelay, so errors emitted before this subscription, such as a
        // failed cache load, are still logged here.
        flavorDefaultLocation.errorSubject
            .observeOn(ioScheduler)
            .subscribe({
                Timber.e("Failed to update default location from backend: ${it.localizedMessage}")
            })
    }

    /**
     * NorthEast must stay first, matching FlavorDefaultLocation.getBoundingBox. AppDefaultLocation
     * stores longitude first, so the arguments are swapped here for LatLng.
     */
    override fun getDefaultBounds(): BoundingBox {
        return flavorLatLngBounds ?: BoundingBox.of(
            listOf( // Make sure to not modify the order.
                LatLng(
                    AppDefaultLocation.NorthEast.latitude,
                    AppDefaultLocation.NorthEast.longitude
                ),
                LatLng(
                    AppDefaultLocation.SouthWest.latitude,
                    AppDefaultLocation.SouthWest.longitude
                )
            )
        )
    }

    /**
     * Does nothing when the configuration has no default bounding box. Valid bounds go to all four
     * cache keys, and the new configuration is emitted only after every write completes.
     */
    override fun onAppConfigDefaultLocationLoadedOrChanged(configuration: Configuration) {
        configuration.config.defaultBoundingBox?.let { identicalConfig ->
            if (identicalConfig.isValid()) {
                // The four writes run together. The first one that fails ends the merge with that
                // error, and the success callback is skipped.
                Completable.mergeArray(
                    flavorDefaultLocation.keyValueWrapper.keyValueStore.put(
                        DefaultLocationKeyValueWrapper.northEastLocationLatitude, identicalConfig?.northEast?.latitude!!),
                    flavorDefaultLocation.keyValueWrapper.keyValueStore.put(
                        DefaultLocationKeyValueWrapper.northEastLocationLongitude, identicalConfig?.northEast?.longitude!!),
                    flavorDefaultLocation.keyValueWrapper.keyValueStore.put(
                        DefaultLocationKeyValueWrapper.southWestLocationLatitude, identicalConfig?.southWest?.latitude!!),
                    flavorDefaultLocation.keyValueWrapper.keyValueStore.put(
                        DefaultLocationKeyValueWrapper.southWestLocationLongitude, identicalConfig?.southWest?.longitude!!))
                    .subscribeOn(flavorDefaultLocation.ioScheduler)
                    .observeOn(flavorDefaultLocation.mainScheduler)
                    .subscribe(
                        {
                            // Emitted on the main scheduler; the subscriber in init then updates
                            // the fields on ioScheduler.
                            flavorDefaultLocation.lastLocationSubject.accept(identicalConfig)
                        },
                        { error ->
                            Timber.e("Failed to save new default location from backend: ${error.localizedMessage}")
                            // The subscriber in init logs this error a second time.
                            flavorDefaultLocation.errorSubject.accept(error)
                        }
                    )
            } else {
                // Invalid bounds are not cached, and the previously emitted configuration stays in
                // effect.
                flavorDefaultLocation.errorSubject.accept(IllegalStateException("Caching an invalid DefaultLocationConfiguration is not allowed."))
            }
        }
    }
}
