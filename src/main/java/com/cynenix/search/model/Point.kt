/*
 * Extends Place with an optional rotation and a minimum zoom at which the point is visible, and
 * always passes null distance text to Place. The two shorter constructors set the minimum zoom to
 * 13. Equality and hashing come from Place, so rotation and minZoomVisible play no part in them.
 */
package com.cynenix.search.model

open class Point : Place {
    val rotation: Float?
    val minZoomVisible: Float

    constructor(
        provider: String,
        id: String,
        name: String,
        location: Location,
        providerType: String,
        description: String?
    ) : super(provider, id, description, name, location, providerType, null) {
        // The constructor without a rotation argument leaves rotation null.
        rotation = null
        minZoomVisible = 13f
    }

    constructor(
        provider: String,
        id: String,
        name: String,
        location: Location,
        providerType: String,
        description: String?,
        rotation: Float?
    ) : super(provider, id, description, name, location, providerType, null) {
        this.rotation = rotation
        minZoomVisible = 13f
    }

    constructor(
        provider: String,
        id: String,
        name: String,
        location: Location,
        providerType: String,
        description: String?,
        rotation: Float?,
        minZoomVisible: Float
    ) : super(provider, id, description, name, location, providerType, null) {
        this.rotation = rotation
        this.minZoomVisible = minZoomVisible
    }

    companion object {
        /**
         * Own serialization version id, separate from the one in Place.
         */
        const val serialVersionUID = 876543L
    }
}
