/*
 * Holds three color strings (foreground, background, border), read from JSON by the generated
 * Moshi adapter and passed between Android components as a Parcelable that writes and reads the
 * fields in one fixed order.
 */
package com.cynenix.publictransport.screens.stationmonitor

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Color(
    val foreground: String,
    val background: String,
    val border: String
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(foreground)
            writeString(background)
            writeString(border)
        }
    }

    companion object CREATOR : Parcelable.Creator<Color> {
        override fun createFromParcel(parcel: Parcel): Color {
            // Reads in the same order writeToParcel wrote; the !! throws if any slot holds a null
            // string.
            return Color(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<Color?> {
            return arrayOfNulls(size)
        }
    }

}
