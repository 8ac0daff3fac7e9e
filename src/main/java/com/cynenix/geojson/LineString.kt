/*
 * Holds a GeoJSON-style line as a list of coordinate positions, each a list of doubles, plus an
 * optional bounding box, and moves it between processes as a Parcelable. writeToParcel flattens
 * the nested lists into length-prefixed runs of doubles, followed by a null flag for bbox.
 * CREATOR.createFromParcel reads them back in exactly that order to rebuild the lists.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LineString(
        val coordinates: List<List<Double>>,
        val bbox: List<Double>? = null
) : PositionHolder<List<List<Double>>>() {
    override fun describeContents(): Int = 0

    /**
     * Uses the parent's string form in place of the one a data class would otherwise produce.
     */
    override fun toString(): String = super.toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Example: [[1.0,2.0],[3.0,4.0]] with no bbox writes 2, 2, 1.0, 2.0, 2, 3.0, 4.0, 0,
            // while an empty coordinate list writes just its 0 count before the flag.
            writeInt(coordinates.size)
            coordinates.forEach { pos ->
                writeInt(pos.size)
                pos.forEach { cor ->
                    writeDouble(cor)
                }
            }
            bbox?.let { box ->
                writeInt(1) // set a little static int to determine if it is null or not
                writeInt(box.size)
                box.forEach { boxEl ->
                    writeDouble(boxEl)
                }
            } ?: writeInt(0)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LineString> {
            override fun createFromParcel(parcel: Parcel): LineString {
                // Reads must mirror writeToParcel field for field, so any change to one side needs
                // the same change to the other, or every later value shifts.
                val positionSize = parcel.readInt()

                val positions = ArrayList<List<Double>>(positionSize)
                for (i in 0 until positionSize) {
                    val corSize = parcel.readInt()

                    val position = ArrayList<Double>(corSize)
                    for (j in 0 until corSize) {
                        position.add(parcel.readDouble())
                    }

                    positions.add(position)
                }

                var box: MutableList<Double>? = null
                if (parcel.readInt() != 0) {
                    val boxSize = parcel.readInt()
                    box = ArrayList(boxSize)

                    for (i in 0 until boxSize) {
                        box.add(parcel.readDouble())
                    }
                }

                return LineString(positions, box)
            }

            override fun newArray(size: Int): Array<LineString?> {
                return arrayOfNulls(size)
            }
        }
    }
}
