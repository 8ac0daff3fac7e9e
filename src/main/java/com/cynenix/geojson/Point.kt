/*
 * Models a position-based geometry as a list of coordinate doubles plus an optional bounding box,
 * and writes itself to an Android Parcel. writeToParcel and Creator.createFromParcel share one
 * flat layout, so both must change together. Equality and hashing depend only on the two lists.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A Point geometry object.
 *
 * @property coordinates A longitude-latitude position.
 * @property bbox The minimum longitude-latitude bounding rectangle for this point.
 */
@JsonClass(generateAdapter = true)
class Point @JvmOverloads constructor(
    val coordinates: List<Double>,
    val bbox: List<Double>? = null
) : PositionHolder<List<Double>>() {

    val longitude: Double
        get() = coordinates.longitude

    val latitude: Double
        get() = coordinates.latitude

    /**
     * The third coordinate, or null when the list holds only two values.
     */
    val altitude: Double?
        get() = coordinates.getOrNull(2)

    companion object {

        // listOfNotNull drops a null altitude, so (10.0, 20.0, null) gives the two-element list
        // [10.0, 20.0], and bbox stays null.
        fun fromLngLatAlt(longitude: Double, latitude: Double, altitude: Double? = null): Point =
            Point(listOfNotNull(longitude, latitude, altitude))

        @JvmField
        val CREATOR: Parcelable.Creator<Point> = Creator()
    }

    class Creator : Parcelable.Creator<Point> {

        override fun createFromParcel(parcel: Parcel): Point {
            // Reads the writeToParcel layout: coordinate count, that many doubles, a bbox flag,
            // then the bbox count and doubles only when the flag is nonzero.
            val size = parcel.readInt()
            val coordinates = ArrayList<Double>(size)
            for (i in 0 until size) {
                coordinates.add(parcel.readDouble())
            }
            // The bounding box is preceded by a presence flag.
            val bbox = if (parcel.readInt() != 0) {
                val bboxSize = parcel.readInt()
                val list = ArrayList<Double>(bboxSize)
                for (i in 0 until bboxSize) {
                    list.add(parcel.readDouble())
                }
                list
            } else {
                null
            }

            return Point(coordinates, bbox)
        }

        override fun newArray(size: Int): Array<Point?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Field order must match createFromParcel; for example, coordinates [1.0, 2.0] with no bbox
     * write 2, 1.0, 2.0, 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coordinates.size)
        coordinates.forEach { parcel.writeDouble(it) }
        if (bbox != null) {
            parcel.writeInt(1)
            parcel.writeInt(bbox.size)
            bbox.forEach { parcel.writeDouble(it) }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    override fun toString(): String = super.toString()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Point) return false

        if (coordinates != other.coordinates) return false
        if (bbox != other.bbox) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both lists the same way equals compares them, with a null bbox counting as 0,
        // so equal points hash alike.
        return 31 * coordinates.hashCode() + (bbox?.hashCode() ?: 0)
    }
}
