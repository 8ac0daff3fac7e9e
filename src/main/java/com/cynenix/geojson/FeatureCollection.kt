/*
 * Holds a list of features plus an optional bbox, and itself behaves as that list through
 * delegation, so callers can index and iterate it directly. Parceling writes the feature count and
 * each feature body inline, then the same flag, size and values layout for bbox that Feature uses.
 * Creator reads these back in exactly that order.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FeatureCollection(
    val features: List<Feature>,
    val bbox: List<Double>? = null
) : GeoJson(), List<Feature> by features {

    override fun toString(): String {
        return super.toString()
    }

    override fun equals(other: Any?): Boolean {
        return this === other ||
                other is FeatureCollection
                && features == other.features
                && bbox == other.bbox
    }

    override fun hashCode(): Int {
        var result = features.hashCode()
        result = 31 * result + (bbox?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(features.size)
        // Each feature is written with Feature.writeToParcel rather than writeParcelable, so no
        // class name comes before it, and Creator must read it back with Feature.CREATOR.
        features.forEach { f ->
            f.writeToParcel(parcel, 0)
        }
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
        fun fromFeatures(features: List<Feature>): FeatureCollection {
            return FeatureCollection(features = features)
        }
        /**
         * Copies the vararg array into a list; both factories leave bbox null.
         */
        fun fromFeatures(vararg features: Feature): FeatureCollection {
            return FeatureCollection(features = features.toList())
        }
    }

    class Creator : Parcelable.Creator<FeatureCollection> {
        override fun createFromParcel(parcel: Parcel): FeatureCollection {
            // For a count of 3, 3 downTo 1 maps three times, and each call consumes one feature's
            // bytes in the order they were written.
            val features = parcel.readInt()
                .times(1)
                .downTo(1)
                .map { _ ->
                    Feature.CREATOR.createFromParcel(parcel)
                }.toMutableList()
            // A zero flag gives a null bbox, matching the lone 0 that writeToParcel writes.
            val bbox = if (parcel.readInt() != 0) {
                arrayListOf<Double>().also { list ->
                    parcel.readInt().times(1).downTo(1).forEach { _ ->
                        list.add(parcel.readDouble())
                    }
                }
            } else null
            return FeatureCollection(features, bbox)
        }

        override fun newArray(size: Int): Array<FeatureCollection?> {
            return kotlin.arrayOfNulls(size)
        }
    }
}
