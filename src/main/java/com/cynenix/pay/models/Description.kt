package com.cynenix.pay.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * A line of text about a payment: a detail or the reason it failed.
 */
@Keep
data class Description(
    val description: String?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Description> {
            override fun createFromParcel(parcel: Parcel) = Description(parcel.readString())

            override fun newArray(size: Int): Array<Description?> = arrayOfNulls(size)
        }
    }
}
