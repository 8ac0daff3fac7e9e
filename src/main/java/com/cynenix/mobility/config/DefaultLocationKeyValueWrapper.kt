package com.cynenix.mobility.config

import com.cynenix.keyvaluestore.KeyValueStore

/**
 * This helper is used to store last valid [DefaultLocationConfiguration] within a persistent
 * cache. It wraps the [KeyValueStore] instance and defines the respective keys used
 * to retrieve the value from cache.
 *
 * @property keyValueStore Mechanism used to read/write from/to cache.
 */
class DefaultLocationKeyValueWrapper(val keyValueStore: KeyValueStore) {
    /**
     * Writes in DefaultLocation and reads in FlavorDefaultLocation share these keys. Renaming one
     * means values cached under the old name are no longer read.
     */
    companion object {
        /**
         * Key used to retrieve Latitude of NorthEast coordinate.
         */
        const val northEastLocationLatitude = "NORTH_EAST_LAT"

        /**
         * Key used to retrieve Longitude of NorthEast coordinate.
         */
        const val northEastLocationLongitude = "NORTH_EAST_LONG"

        /**
         * Key used to retrieve Latitude of SouthWest coordinate.
         */
        const val southWestLocationLatitude = "SOUTH_WEST_LAT"

        /**
         * Key used to retrieve Longitude of SouthWest coordinate.
         */
        const val southWestLocationLongitude = "SOUTH_WEST_LONG"
    }
}
