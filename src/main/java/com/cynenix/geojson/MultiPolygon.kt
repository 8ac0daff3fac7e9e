/*
 * Holds a GeoJSON MultiPolygon as polygons of rings of positions, four list levels deep, with an
 * optional bounding box, and passes it between Android components as a Parcelable. writeToParcel
 * flattens each level into a size followed by its items, then writes a 0/1 bbox flag.
 * CREATOR.createFromParcel must read the values back in exactly this order.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * GeoJSON MultiPolygon geometry.
 */
@JsonClass(generateAdapter = true)
data class MultiPolygon(
    val coordinates: List<List<List<List<Double>>>>,
    val bbox: List<Double>? = null
) : PositionHolder<List<List<List<List<Double>>>>>() {

    /**
     * Overriding it here uses PositionHolder's string in place of the one a data class would
     * generate.
     */
    override fun toString(): String = super.toString()

    // Each list is written as its size followed by its elements
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For example, one polygon with one ring holding the single position [1.0, 2.0] and no
        // bbox writes the ints 1, 1, 1, 2, the doubles 1.0, 2.0, and then 0.
        parcel.writeInt(coordinates.size)
        for (polygon in coordinates) {
            parcel.writeInt(polygon.size)
            for (ring in polygon) {
                parcel.writeInt(ring.size)
                for (position in ring) {
                    parcel.writeInt(position.size)
                    for (value in position) {
                        parcel.writeDouble(value)
                    }
                }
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

    companion object CREATOR : Parcelable.Creator<MultiPolygon> {
        override fun createFromParcel(parcel: Parcel): MultiPolygon {
            // List(n) calls its initializer for indices 0 to n-1 in turn, so the nested reads
            // consume the parcel in write order, and a size of 0 yields an empty list.
            val coordinates = List(parcel.readInt()) {
                List(parcel.readInt()) {
                    List(parcel.readInt()) {
                        List(parcel.readInt()) { parcel.readDouble() }
                    }
                }
            }
            val bbox = if (parcel.readInt() != 0) {
                List(parcel.readInt()) { parcel.readDouble() }
            } else {
                null
            }
            return MultiPolygon(coordinates, bbox)
        }

        override fun newArray(size: Int): Array<MultiPolygon?> {
            return arrayOfNulls(size)
        }
    }
}
