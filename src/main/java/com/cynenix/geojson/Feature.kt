/*
 * Represents a GeoJSON feature: a geometry plus an optional id, properties and bbox. Moshi
 * generates its JSON adapter, and Parcelable support is written by hand. writeToParcel and
 * Creator.createFromParcel must stay in step: geometry and id come first, then a presence flag for
 * properties and one for bbox, and bbox also carries its length before its values.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Feature(
    val geometry: Geometry,
    val id: String? = null,
    val properties: JsonObject? = null,
    val bbox: List<Double>? = null
) : GeoJson() {

    constructor(id: String? = null, geometry: Geometry, properties: JsonObject? = null) : this(geometry, id, properties)

    /**
     * The lambda runs on a fresh JsonObjectBuilder, and its build() result becomes properties.
     */
    constructor(id: String? = null, geometry: Geometry, properties: JsonObjectBuilder.() -> Unit) : this(
        geometry,
        id,
        JsonObjectBuilder().apply(properties).build()
    )

    constructor(geometry: Geometry, properties: JsonObjectBuilder.() -> Unit) : this(
        geometry,
        null,
        JsonObjectBuilder().apply(properties).build(),
        null
    )

    override fun toString(): String {
        return super.toString()
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is Feature
                && geometry == other.geometry
                && id == other.id
                && properties == other.properties
                && bbox == other.bbox
    }

    /**
     * Uses the same four fields as equals, counting a null field as 0, so equal features hash
     * equally.
     */
    override fun hashCode(): Int {
        var result = geometry.hashCode()
        result = 31 * result + (id?.hashCode() ?: 0)
        result = 31 * result + (properties?.hashCode() ?: 0)
        result = 31 * result + (bbox?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(geometry, flags)
        parcel.writeString(id)
        // Writes 1 and then the properties body, or only 0 when properties is absent; Creator
        // reads this flag to decide whether to parse a JsonObject.
        properties?.let { props ->
            parcel.writeInt(1)
            props.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        // For bbox [1.0, 2.0] the parcel gets 1, 2, 1.0, 2.0; a null bbox writes just 0.
        bbox?.let { b ->
            parcel.writeInt(1)
            parcel.writeInt(b.size)
            b.forEach {
                parcel.writeDouble(it)
            }
        } ?: parcel.writeInt(0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField val CREATOR = Creator()
    }

    class Creator : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            // A null geometry read here throws NullPointerException.
            val geometry = parcel.readParcelable<Geometry>(Feature::class.java.classLoader)!!
            val id = parcel.readString()
            val properties = if (parcel.readInt() != 0) {
                JsonObject.CREATOR.createFromParcel(parcel)
            } else null
            val bbox = if (parcel.readInt() != 0) {
                // A count n drives n downTo 1, so n doubles are read; a count of 0 yields an empty
                // list, not null.
                arrayListOf<Double>().also { list ->
                    parcel.readInt().times(1).downTo(1).forEach { _ ->
                        list.add(parcel.readDouble())
                    }
                }
            } else null
            return Feature(geometry, id, properties, bbox)
        }

        override fun newArray(size: Int): Array<Feature?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
