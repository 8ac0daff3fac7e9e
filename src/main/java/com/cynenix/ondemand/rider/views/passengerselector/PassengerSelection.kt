/*
 * Records the chosen passengers as kind strings plus whether a wheelchair is requested, and
 * parcels the list, then the flag.
 */
package com.cynenix.ondemand.rider.views.passengerselector

import android.os.Parcel
import android.os.Parcelable

data class PassengerSelection(
        val passengers: List<String>,
        val wheelchairSelected: Boolean = false) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeStringList(passengers)
            writeInt(if (wheelchairSelected) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PassengerSelection> {
        override fun createFromParcel(parcel: Parcel): PassengerSelection {
            // createStringArrayList reads back the list that writeStringList wrote, and the flag
            // comes from an int where any nonzero value means true.
            return with(parcel) { PassengerSelection(createStringArrayList(), readInt() != 0) }
        }

        override fun newArray(size: Int): Array<PassengerSelection?> {
            return arrayOfNulls(size)
        }
    }
}
