/*
 * Holds a GeoJSON MultiPoint as a list of positions with an optional bounding box, and lets it
 * travel between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must agree on order: the coordinate list sizes and values come first, then a 0/1 bbox flag and,
 * only after a 1, the bbox.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * GeoJSON MultiPoint geometry.
 */
@JsonClass(generateAdapter = true)
data class MultiPoint(
    val coordinates: List<List<Double>>,
    val bbox: List<Double>? = null
) : PositionHolder<List<List<Double>>>() {

    /**
     * Overriding it here uses PositionHolder's string in place of the one a data class would
     * generate.
     */
    override fun toString(): String = super.toString()

    // Each list is written as its size followed by its elements
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, [[1.0, 2.0]] with no bbox writes the ints 1 and 2, the doubles 1.0 and 2.0,
        // and then the int 0.
        parcel.writeInt(coordinates.size)
        for (position in coordinates) {
            parcel.writeInt(position.size)
            for (value in position) {
                parcel.writeDouble(value)
            }
        }
        if (bbox != null) {
            parcel.writeInt(1)
            parcel.writeInt(bbox.size)
            for (value in bbox) {
                parcel.writeDouble(value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int {
        // Zero declares that the parcelled contents hold no file descriptors.
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MultiPoint> {
        override fun createFromParcel(parcel: Parcel): MultiPoint {
            val coordinates = List(parcel.readInt()) {
                List(parcel.readInt()) { parcel.readDouble() }
            }
            val bbox = if (parcel.readInt() != 0) {
                List(parcel.readInt()) { parcel.readDouble() }
            } else {
                null
            }
            return MultiPoint(coordinates, bbox)
        }

        override fun newArray(size: Int): Array<MultiPoint?> {
            return arrayOfNulls(size)
        }
    }
}
