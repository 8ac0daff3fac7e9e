/*
 * Holds a shuttle line's long name and optional colors, read from JSON through a generated Moshi
 * adapter and passed between Android components as a Parcelable. Parceling writes and reads the
 * fields in one fixed order, with a presence flag before each color.
 */
package com.cynenix.ondemand.rider.service.trips

import android.os.Parcel
import android.os.Parcelable
import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShuttleLine(
    val longName: String,
    @HexColor
    val backgroundColor: Int? = null,
    @HexColor
    val foregroundColor: Int? = null
) : Line(), Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.longName)
        // Each nullable color is written as a flag, 1 followed by the value when present or a lone
        // 0 when null, so the reader can tell null apart from any int color, including 0.
        this.backgroundColor?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        this.foregroundColor?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
    }

    class Creator : Parcelable.Creator<ShuttleLine> {
        override fun createFromParcel(parcel: Parcel): ShuttleLine {
            // Reads must mirror writeToParcel exactly; a null longName fails the !! assertion, and
            // a flag of 0 restores that color as null.
            return ShuttleLine(
                parcel.readString()!!,
                if (parcel.readInt() != 0)
                    parcel.readInt()
                else
                    null,
                if (parcel.readInt() != 0)
                    parcel.readInt()
                else
                    null
            )
        }

        override fun newArray(size: Int): Array<ShuttleLine?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ShuttleLine> = Creator()
    }
}
