/*
 * Holds the user's payment profiles, read from JSON through the Moshi adapter and passed between
 * Android components as a Parcelable. The parcel form is the profile count followed by each
 * profile's own parcel data, and CREATOR reads it back in that same order.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.JsonClass

/**
 * With generateAdapter set, Moshi looks up PaymentDataJsonAdapter for this class.
 */
@JsonClass(generateAdapter = true)
data class PaymentData(
    val paymentProfiles: List<PaymentDataProfile>
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count is written first so CREATOR can read back exactly that many profiles, e.g. 3
        // then three profile records.
        parcel.writeInt(paymentProfiles.size)
        paymentProfiles.forEach { it.writeToParcel(parcel, 0) }
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<PaymentData> {

            override fun createFromParcel(parcel: Parcel): PaymentData {
                return PaymentData(
                    paymentProfiles = mutableListOf<PaymentDataProfile>().apply {
                        // Each profile is read with PaymentDataProfile.CREATOR, matching how
                        // writeToParcel wrote it.
                        repeat(parcel.readInt()) {
                            this += PaymentDataProfile.CREATOR.createFromParcel(parcel)
                        }
                    }
                )
            }

            override fun newArray(size: Int): Array<PaymentData?> = arrayOfNulls(size)
        }
    }
}
