package com.cynenix.mobility.config

import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.ReplayRelay
import com.cynenix.configuration.ConfigLocation
import com.cynenix.configuration.DefaultLocationConfiguration
import com.cynenix.mapabstraction.BoundingBox
import com.cynenix.mapabstraction.LatLng

import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.functions.Function4

import timber.log.Timber

/**
 * Caches the last valid [DefaultLocationConfiguration] and loads it from cache on creation.
 *
 * Note that caching of [DefaultLocationConfiguration] is performed if, and only if,
 * the instance is completely valid in sense of [DefaultLocationConfiguration.isValid].
 *
 * On the first application launch after installation none of the values can be retrieved
 * from [DefaultLocationKeyValueWrapper], as they do not exist within the cache. In this case
 * the empty [DefaultLocationConfiguration] is kept.
 *
 * @property keyValueWrapper It provides the [KeyValueStore], which is used to persist
 * data in cache and load data from that persistent cache, respectively.
 * @property ioScheduler Used to read/write from/to cache.
 * @property mainScheduler Used for emitting read values from cache on the main thread.
 */
class FlavorDefaultLocation(
    val keyValueWrapper: DefaultLocationKeyValueWrapper,
    val ioScheduler: Scheduler,
    val mainScheduler: Scheduler
) {
    /**
     * Emits [DefaultLocationConfiguration] instances. It starts with an empty configuration and
     * emits whenever the configuration has been loaded from cache or a new valid configuration
     * has been cached.
     */
    val lastLocationSubject: BehaviorRelay<DefaultLocationConfiguration> =
        BehaviorRelay.createDefault(DefaultLocationConfiguration(null, null))

    /**
     * Keeps every error, so subscribers that attach later, such as DefaultLocation, still receive
     * load failures raised in init.
     */
    val errorSubject: ReplayRelay<Throwable> = ReplayRelay.create()

    companion object {
        // The !! calls below rely on isValid() being true only when both corners are set.
        fun getBoundingBox(config: DefaultLocationConfiguration): BoundingBox? {
            return if (!config.isValid()) {
                // No bounding box in case the data is not in a consistent state.
                null
            } else {
                // NorthEast first, SouthWest second; DefaultLocation builds its fallback bounds in
                // the same order.
                BoundingBox.of(listOf( // Make sure to not modify the order.
                    config.northEast!!.let { northEast -> LatLng(northEast.latitude, northEast.longitude) },
                    config.southWest!!.let { southWest -> LatLng(southWest.latitude, southWest.longitude) }
                ))
            }
        }
    }

    init {
        // Maybe.zip emits only when all four values are cached. If any key is missing it completes
        // empty, and the initial empty configuration stays in lastLocationSubject.
        Maybe.zip(
            keyValueWrapper.keyValueStore.getDouble(DefaultLocationKeyValueWrapper.northEastLocationLatitude),
            keyValueWrapper.keyValueStore.getDouble(DefaultLocationKeyValueWrapper.northEastLocationLongitude),
            keyValueWrapper.keyValueStore.getDouble(DefaultLocationKeyValueWrapper.southWestLocationLatitude),
            keyValueWrapper.keyValueStore.getDouble(DefaultLocationKeyValueWrapper.southWestLocationLongitude),
            Function4<Double, Double, Double, Double, DefaultLocationConfiguration>
            { northEastLat, northEastLong, southWestLat, southWestLong ->
                DefaultLocationConfiguration(
                    ConfigLocation(
                        northEastLat,
                        northEastLong
                    ),
                    ConfigLocation(southWestLat, southWestLong)
                )
            }
        ).subscribeOn(ioScheduler).observeOn(mainScheduler).subscribe(
            {
                // Values are only cached after passing isValid, and getBoundingBox checks them
                // again before use.
                lastLocationSubject.accept(it)
            },
            { error ->
                Timber.e("Failed to load last valid default location config: ${error.localizedMessage}")
                // Replayed to DefaultLocation, which logs it again.
                errorSubject.accept(error)
            },
            // Invoked if nothing is cached yet; the empty configuration is kept.
            {

            })
    }
}
