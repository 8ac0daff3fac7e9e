/*
 * Wraps one nullable text value and moves it through a Parcel as a single string.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class BalanceSummary(
    var amountLeftText: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Read back with readString in createFromParcel, so a null value survives the round trip
        // as null.
        parcel.writeString(amountLeftText)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BalanceSummary> {
        override fun createFromParcel(parcel: Parcel): BalanceSummary {
            return BalanceSummary(parcel.readString())
        }

        override fun newArray(size: Int): Array<BalanceSummary?> {
            return arrayOfNulls(size)
        }
    }
}
