/*
 * Pairs a payment method type with its parameters and carries both through a Parcel.
 */
package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class AllowedPaymentMethods(
    val type: String,
    val parameters: Parameters
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        // The parameters are written inline rather than as a Parcelable with a class name, so
        // createFromParcel reads them directly with Parameters.CREATOR right after the type.
        parameters.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AllowedPaymentMethods> {
        override fun createFromParcel(parcel: Parcel) = AllowedPaymentMethods(
            parcel.readString()!!,
            Parameters.CREATOR.createFromParcel(parcel)
        )

        override fun newArray(size: Int): Array<AllowedPaymentMethods?> = arrayOfNulls(size)
    }
}
