/*
 * Pairs a passenger kind key with a string resource id used as its title, and parcels them as a
 * string followed by an int.
 */
package com.cynenix.ondemand.rider.views.passengerselector

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.StringRes

data class PassengerKindDefinition(val kind: String, @StringRes val title: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(kind)
            writeInt(title)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PassengerKindDefinition> {
        override fun createFromParcel(parcel: Parcel): PassengerKindDefinition {
            // Reads the string before the int to mirror writeToParcel; swapping the order on
            // either side would misread the parcel.
            return with(parcel) { PassengerKindDefinition(readString(), readInt()) }
        }

        override fun newArray(size: Int): Array<PassengerKindDefinition?> {
            return arrayOfNulls(size)
        }
    }
}
