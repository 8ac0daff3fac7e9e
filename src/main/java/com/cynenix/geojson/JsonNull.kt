/*
 * Singleton JSON null that parcels as a single int flag. Its Creator returns the singleton for a
 * nonzero flag and null for zero.
 */
package com.cynenix.geojson

import android.os.Parcel
import android.os.Parcelable

object JsonNull : JsonElement() {

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<JsonNull?> {
        override fun createFromParcel(`in`: Parcel): JsonNull? =
                when (`in`.readInt()) {
                    0 -> null
                    else -> JsonNull
                }

        override fun newArray(size: Int): Array<JsonNull?> =
                arrayOfNulls(size)
    }

    /**
     * Always writes 1, so reading it back gives the singleton rather than null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

    @JvmField
    val CREATOR: Parcelable.Creator<JsonNull?> = Creator()
}
