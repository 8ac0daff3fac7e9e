/*
 * Holds a multi-line geometry as a list of lines, each a list of positions of doubles, with an
 * optional bounding box, and carries it across processes as a Parcelable. writeToParcel writes
 * each nesting level as a count followed by its items, then a 1 or 0 flag and the bbox values.
 * CREATOR.createFromParcel reads the same sequence back level by level.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MultiLineString(
        val coordinates: List<List<List<Double>>>,
        val bbox: List<Double>? = null
) : PositionHolder<List<List<List<Double>>>>() {
    override fun describeContents(): Int = 0

    /**
     * Swaps the data-class string form for the parent's toString.
     */
    override fun toString(): String = super.toString()

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // Example: [[[1.0,2.0]],[]] without bbox writes 2, 1, 2, 1.0, 2.0, 0, 0. These are the
            // outer count, the first line's position count, its coordinate count and values, the
            // second line's empty count, and then the null flag.
            writeInt(coordinates.size)
            coordinates.forEach { pos ->
                writeInt(pos.size)
                pos.forEach { lin ->
                    writeInt(lin.size)
                    lin.forEach { cor ->
                        writeDouble(cor)
                    }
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
        val CREATOR = object : Parcelable.Creator<MultiLineString> {
            override fun createFromParcel(parcel: Parcel): MultiLineString {
                // The order and count prefixes must match writeToParcel exactly, since the parcel
                // carries no names and a mismatch misreads every later value.
                val posSize = parcel.readInt()

                val multiLines = ArrayList<List<List<Double>>>(posSize)

                for (i in 0 until posSize) {
                    val linSize = parcel.readInt()

                    val lines = ArrayList<List<Double>>(linSize)
                    for (j in 0 until linSize) {
                        val corSize = parcel.readInt()

                        val line = ArrayList<Double>(corSize)
                        for (k in 0 until corSize) {
                            line.add(parcel.readDouble())
                        }

                        lines.add(line)
                    }

                    multiLines.add(lines)
                }

                var box: MutableList<Double>? = null
                if (parcel.readInt() != 0) {
                    val boxSize = parcel.readInt()
                    box = ArrayList(boxSize)

                    for (i in 0 until boxSize) {
                        box.add(parcel.readDouble())
                    }
                }

                return MultiLineString(multiLines, box)
            }

            override fun newArray(size: Int): Array<MultiLineString?> {
                return arrayOfNulls(size)
            }
        }
    }
}
