package com.cynenix.geojson

import android.os.Parcelable

/**
 * Base of every GeoJSON object: features, feature collections and geometries.
 */
abstract class GeoJson : Parcelable {

    /**
     * Renders the object as GeoJSON text, with its "type" member, through [GeoJsonAdapter].
     */
    override fun toString(): String = GeoJsonAdapter.toJson(this)
}
