package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable

/**
 * One saved payment method of the user: what the list shows, its billing address and whether it
 * is used for discounts and budget.
 */
data class PaymentDataProfile(
    val id: String,
    val name: String?,
    val description: String?,
    val iconUrl: String?,
    val address: Address?,
    val discountable: Boolean
) : Parcelable {

    /**
     * The order here is the order createFromParcel reads; the address goes with a presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(iconUrl)
        if (address != null) {
            parcel.writeInt(1)
            address.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (discountable) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PaymentDataProfile> {
        override fun createFromParcel(parcel: Parcel) = PaymentDataProfile(
            id = parcel.readString()!!,
            name = parcel.readString(),
            description = parcel.readString(),
            iconUrl = parcel.readString(),
            address = if (parcel.readInt() != 0) Address.createFromParcel(parcel) else null,
            discountable = parcel.readInt() != 0
        )

        override fun newArray(size: Int): Array<PaymentDataProfile?> = arrayOfNulls(size)
    }
}

/**
 * The body of pay/v1/my/payment-data/payment-profiles/{id}.
 */
data class PaymentDataProfileWrapper(
    val paymentProfile: PaymentDataProfile
)

/**
 * The payment method of a created or updated profile, e.g. "CreditCard" or "PayPal".
 */
data class PaymentMethodApiResponse(
    val type: String
)
