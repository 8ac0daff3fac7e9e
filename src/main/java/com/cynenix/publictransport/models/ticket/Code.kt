/*
 * Holds a code's type and image strings, read from JSON by a Moshi-generated adapter and copied
 * through a Parcel by position.
 */
package com.cynenix.publictransport.models.ticket

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Code(val type: String, val image: String) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // type goes before image, and createFromParcel must read them in that same order.
        parcel.writeString(type)
        parcel.writeString(image)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Code> {
        override fun createFromParcel(parcel: Parcel): Code {
            // The first read fills type and the second fills image, matching the write order.
            return Code(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Code?> {
            return arrayOfNulls(size)
        }
    }

}
