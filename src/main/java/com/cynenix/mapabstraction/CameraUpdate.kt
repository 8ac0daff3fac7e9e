package com.cynenix.mapabstraction

/**
 * Defines a camera move.
 */
sealed class CameraUpdate {
    companion object Factory {
        /**
         * @param boundingBox the boundaries of the new camera position
         */
        fun boundingBox(boundingBox: BoundingBox): CameraUpdate = BoundingBoxUpdate(boundingBox)

        /**
         * Returns a [CameraUpdate] for the given [boundingBox].
         * @param boundingBox the boundaries of the new camera position
         */
        @JvmStatic
        fun boundingBox(boundingBox: Iterable<LatLng>): CameraUpdate {
            // An empty iterable gives the whole-world box with padding 0.
            return boundingBox(BoundingBox.of(boundingBox))
        }
    }
}
