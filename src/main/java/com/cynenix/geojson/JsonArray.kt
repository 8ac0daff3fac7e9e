/*
 * Wraps an immutable list of JSON elements so it acts both as a List and as a Parcelable JSON
 * value. The parcel holds the element count, then each element in order.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable

class JsonArray(val content: List<JsonElement> = emptyList()) : JsonElement(), List<JsonElement> by content {

    override fun describeContents() = 0

    override fun equals(other: Any?) = content == other

    override fun hashCode() = content.hashCode()

    class Creator : Parcelable.Creator<JsonArray> {
        override fun createFromParcel(`in`: Parcel): JsonArray {
            // Counts down from the stored size to 1, so a size of 3 reads three elements and 0
            // reads none.
            val content = IntProgression.fromClosedRange(`in`.readInt(), 1, -1).map {
                `in`.readParcelable<JsonElement>(JsonArray::class.java.classLoader)
            }
            return JsonArray(content)
        }

        override fun newArray(size: Int): Array<JsonArray?> =
                arrayOfNulls(size)

    }

    /**
     * Writes the layout that Creator reads: the size first, then each element.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(content.size)
        content.forEach {
            writeParcelable(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonArray> = Creator()
    }
}
