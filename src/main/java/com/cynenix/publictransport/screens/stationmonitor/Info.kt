/*
 * Holds an icon and message pair that Moshi reads through its adapter, and that can be written to
 * a Parcel and rebuilt from it.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Info(val icon: String, val message: String) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.run {
        writeString(icon)
        writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<Info> {
        override fun createFromParcel(source: Parcel) = source.run {
            // Reads back in the order writeToParcel wrote, icon first and then message; changing
            // either order alone would swap the two fields.
            Info(readString(), readString())
        }

        override fun newArray(size: Int) = arrayOfNulls<Info?>(size)
    }

}
