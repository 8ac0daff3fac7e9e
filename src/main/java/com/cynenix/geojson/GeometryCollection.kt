/*
 * A GeoJSON collection of geometries with an optional bounding box. It is written to a Parcel in a
 * fixed order that CREATOR reads back step by step, and it renders as GeoJSON text through the
 * base class.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * GeoJSON GeometryCollection: geometries of any type, kept in order.
 */
@JsonClass(generateAdapter = true)
data class GeometryCollection(
    val geometries: List<Geometry>,
    val bbox: List<Double>? = null
) : Geometry() {

    /**
     * Without this override, the data class would generate its own toString and replace the
     * GeoJSON text that GeoJson.toString gives.
     */
    override fun toString(): String = super.toString()

    /**
     * Layout: geometry count, each geometry with its class header, then the bbox flag and, if 1,
     * bbox length and values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // For two geometries and the bbox [0.0,0.0,1.0,1.0], the layout is 2, geometry, geometry,
        // 1, 4, then four doubles.
        parcel.writeInt(geometries.size)
        // Each geometry is written with its class name, so the reader can rebuild the right
        // subclass.
        geometries.forEach { parcel.writeParcelable(it, flags) }
        if (bbox != null) {
            // The flag 1 or 0 comes before the length, so a null bbox takes up one int and stays
            // distinct from an empty list.
            parcel.writeInt(1)
            parcel.writeInt(bbox.size)
            bbox.forEach { parcel.writeDouble(it) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<GeometryCollection> {
        override fun createFromParcel(parcel: Parcel): GeometryCollection {
            // The reads follow the order of writeToParcel exactly; reading in any other order
            // would misalign every later value.
            val geometries = List(parcel.readInt()) {
                // The class loader of this class is used to find the geometry classes named in the
                // parcel; a null entry would throw here.
                parcel.readParcelable<Geometry>(GeometryCollection::class.java.classLoader)!!
            }
            val bbox = if (parcel.readInt() != 0) {
                List(parcel.readInt()) { parcel.readDouble() }
            } else {
                null
            }
            return GeometryCollection(geometries, bbox)
        }

        override fun newArray(size: Int): Array<GeometryCollection?> = arrayOfNulls(size)
    }
}
