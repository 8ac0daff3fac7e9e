package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable

/**
 * A class representing a JSON primitive value.
 */
class JsonPrimitive(content: Any) : JsonElement() {

    /**
     * Number and String get their own constructors; the primary one takes any non-null value as
     * content.
     */
    constructor(value: Number) : this(content = value)
    constructor(value: String) : this(content = value)

    /**
     * Internal representation of JSON primitive data, can be [Number], [String]
     * or any value type that can be parsed by regular JSON parser.
     */
    val content: Any = content

    /**
     * Return content of this primitive element as a [Number].
     * @throws NumberFormatException if element can't be represented as a [Number]
     */
    val number: Number
        get() = content as? Number ?: content.toString().toDouble()

    /**
     * Return content of this primitive element as an [Int] or `null` if element can't be represented as an Int.
     */
    val intOrNull: Int?
        get() = (content as? Int) ?: (content as? Number)?.toInt() ?: content.toString().toIntOrNull()

    /**
     * Return content of this primitive element as a [Float] or `null` if element can't be represented as a Float.
     */
    val floatOrNull: Float?
        get() = (content as? Float) ?: (content as? Number)?.toFloat() ?: content.toString().toFloatOrNull()

    /**
     * Returns the content of this primitive element as a [String].
     */
    val string: String
        get() = content as? String ?: content.toString()

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other === this) return true
        if (other !is JsonPrimitive) return false

        // Compares content with its own equals, so 1 (Int) and 1.0 (Double) are not equal, and
        // neither equals the string "1".
        return content == other.content
    }

    /**
     * Uses the content's hash, matching equals.
     */
    override fun hashCode(): Int = content.hashCode()

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // writeValue stores a type tag, so readValue restores the same boxed type; content of
            // a type Parcel cannot write makes this throw.
            writeValue(content)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable looks
     * up.
     */
    companion object CREATOR : Parcelable.Creator<JsonPrimitive> {
        override fun createFromParcel(parcel: Parcel): JsonPrimitive {
            return JsonPrimitive(parcel.readValue(Any::class.java.classLoader))
        }

        override fun newArray(size: Int): Array<JsonPrimitive?> {
            return arrayOfNulls(size)
        }
    }
}
