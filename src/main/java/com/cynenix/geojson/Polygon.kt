/*
 * Holds a polygon as rings of positions, each position a list of doubles, plus an optional
 * bounding box. The first ring is treated as the exterior and the rest as holes. The factory and
 * the ring accessors build or slice that one nested list. The Parcel writer and Creator share a
 * length-prefixed layout for all three nesting levels, so they must change together.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

/**
 * A Polygon geometry object.
 *
 * @property coordinates An array of linear rings, and optionally zero or more linear holes. The
 * first linear ring is the exterior ring, and the others are interior rings.
 * @property bbox The minimum latitude-longitude bounding rectangle for this polygon.
 */
@JsonClass(generateAdapter = true)
class Polygon(
    val coordinates: List<List<List<Double>>>,
    val bbox: List<Double>? = null
) : PositionHolder<List<List<List<Double>>>>() {

    private val lastIndex: Int
        get() = coordinates.lastIndex

    /**
     * Throws when coordinates is empty.
     */
    val exteriorRing: List<List<Double>>
        get() = coordinates[0]

    /**
     * subList(1, size) is a view over the rings after the first: with three rings it holds indices
     * 1 and 2, and with one ring it is empty. An empty coordinates list makes it throw.
     */
    val interiorRings: List<List<List<Double>>>
        get() = coordinates.subList(1, lastIndex + 1)

    companion object {

        // The exterior becomes element 0; one exterior and two holes yield three rings, and bbox
        // is left null.
        fun fromExteriorInterior(
            exterior: List<List<Double>>,
            interior: List<List<List<Double>>>
        ): Polygon = Polygon(listOf(exterior) + interior)

        @JvmField
        val CREATOR: Parcelable.Creator<Polygon> = Creator()
    }

    class Creator : Parcelable.Creator<Polygon> {

        override fun createFromParcel(parcel: Parcel): Polygon {
            // Each level is read as a count followed by its items. A ring is added to coordinates
            // before it is filled, which works because that same list object is then populated.
            val size = parcel.readInt()
            val coordinates = ArrayList<List<List<Double>>>(size)
            for (i in 0 until size) {
                val lineSize = parcel.readInt()
                val line = ArrayList<List<Double>>(lineSize)
                coordinates.add(line)
                for (j in 0 until lineSize) {
                    val positionSize = parcel.readInt()
                    val position = ArrayList<Double>(positionSize)
                    for (k in 0 until positionSize) {
                        position.add(parcel.readDouble())
                    }
                    line.add(position)
                }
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
            return Polygon(coordinates, bbox)
        }

        override fun newArray(size: Int): Array<Polygon?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * For one ring of four two-value positions and no bbox, this writes 1, 4, then four times (2,
     * x, y), then the flag 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(coordinates.size)
        coordinates.forEach {
            parcel.writeInt(it.size)
            it.forEach { position ->
                parcel.writeInt(position.size)
                position.forEach { value -> parcel.writeDouble(value) }
            }
        }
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
        if (other !is Polygon) return false

        if (coordinates != other.coordinates) return false
        if (bbox != other.bbox) return false

        return true
    }

    override fun hashCode(): Int {
        return 31 * coordinates.hashCode() + (bbox?.hashCode() ?: 0)
    }

}
