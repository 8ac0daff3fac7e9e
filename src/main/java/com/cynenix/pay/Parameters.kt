/*
 * Carries two string lists, the allowed auth methods and the allowed card networks, through
 * Android parcels. writeToParcel and CREATOR must keep the same order, auth methods first, or the
 * lists come back swapped.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Parameters(
    val allowedAuthMethods: List<String>,
    val allowedCardNetworks: List<String>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeStringList stores the list size before the strings, so createStringArrayList can
        // rebuild each list without a separate count.
        parcel.writeStringList(allowedAuthMethods)
        parcel.writeStringList(allowedCardNetworks)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<Parameters> {
            override fun newArray(size: Int): Array<Parameters?> = arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): Parameters {
                return Parameters(
                    allowedAuthMethods = parcel.createStringArrayList(),
                    allowedCardNetworks = parcel.createStringArrayList()
                )
            }
        }
    }
}
