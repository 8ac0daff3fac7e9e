/*
 * Forwards custom dimensions and profile attributes to every library of the shared instance, and
 * does nothing while its trackingEnabled is false. The static methods read INSTANCE on each call,
 * so replacing it redirects later calls.
 */
package com.cynenix.tracking

class Houston(val libraries: Set<TrackingLibrary>) {

    var trackingEnabled = true

    companion object {

        /**
         * Shared instance; it starts with no libraries until replaced.
         */
        @JvmField
        var INSTANCE = Houston(HashSet())

        @JvmStatic
        fun setCustomDimension(index: Int, value: String) {
            if (INSTANCE.trackingEnabled) {
                INSTANCE.libraries.forEach { it.setCustomDimension(index, value) }
            }
        }

        @JvmStatic
        fun setProfileAttribute(key: String, value: String) {
            if (INSTANCE.trackingEnabled) {
                INSTANCE.libraries.forEach { it.setProfileAttribute(key, value) }
            }
        }
    }
}
