/*
 * Wraps an immutable string-keyed map of JSON elements so it acts both as a Map and as a
 * Parcelable JSON value. The parcel holds the entry count, then each key followed by its value.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable

class JsonObject(
        val content: Map<String, JsonElement> = emptyMap()
) : JsonElement(),
        Map<String, JsonElement> by content {

    /**
     * A missing key gives null, but a value that is not a primitive throws ClassCastException.
     */
    fun getPrimitiveOrNull(key: String): JsonPrimitive? = get(key) as JsonPrimitive?

    override fun describeContents() = 0

    override fun equals(other: Any?) = content == other

    override fun hashCode() = content.hashCode()

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(content.size)
        content.forEach {
            writeString(it.key)
            writeParcelable(it.value, flags)
        }
    }

    class Creator : Parcelable.Creator<JsonObject> {
        override fun createFromParcel(`in`: Parcel): JsonObject {
            // Counts down from the stored size to 1 and reads a key, then its value, on each step.
            // If a key repeats, its last value is kept.
            val content = IntProgression.fromClosedRange(`in`.readInt(), 1, -1).associateBy(
                    { `in`.readString() },
                    { `in`.readParcelable<JsonElement>(JsonObject::class.java.classLoader) }
            )
            return JsonObject(content)
        }

        override fun newArray(size: Int): Array<JsonObject?> =
                arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<JsonObject> = Creator()
    }
}
