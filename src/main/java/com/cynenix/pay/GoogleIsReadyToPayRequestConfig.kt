/*
 * Holds the Google Pay readiness request settings (version pair, allowed payment methods, whether
 * an existing method is required) and moves them through Android parcels. writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in exactly that order, so the two must
 * change together. The list is sent as a count followed by each element.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class GoogleIsReadyToPayRequestConfig(
    val apiVersion: Int,
    val apiVersionMinor: Int,
    val allowedPaymentMethods: List<AllowedPaymentMethods>,
    val existingPaymentMethodRequired: Boolean
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(apiVersion)
        parcel.writeInt(apiVersionMinor)
        // The element count goes first so createFromParcel knows how many AllowedPaymentMethods
        // records to read, e.g. 2 then two records.
        parcel.writeInt(allowedPaymentMethods.size)
        allowedPaymentMethods.forEach { it.writeToParcel(parcel, 0) }
        // The boolean travels as 1 or 0 and is read back as "not zero".
        parcel.writeInt(if (existingPaymentMethodRequired) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR = object : Parcelable.Creator<GoogleIsReadyToPayRequestConfig> {
            override fun newArray(size: Int): Array<GoogleIsReadyToPayRequestConfig?> =
                arrayOfNulls(size)

            override fun createFromParcel(parcel: Parcel): GoogleIsReadyToPayRequestConfig {
                return GoogleIsReadyToPayRequestConfig(
                    apiVersion = parcel.readInt(),
                    apiVersionMinor = parcel.readInt(),
                    allowedPaymentMethods = mutableListOf<AllowedPaymentMethods>().apply {
                        // The count is read before the loop, which then reads that many elements
                        // in written order.
                        repeat(parcel.readInt()) {
                            this += AllowedPaymentMethods.CREATOR.createFromParcel(parcel)
                        }
                    },
                    existingPaymentMethodRequired = parcel.readInt() != 0
                )
            }
        }
    }
}
