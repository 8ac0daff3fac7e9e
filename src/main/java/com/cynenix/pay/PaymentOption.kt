/*
 * Models a payment choice as a sealed, parcelable type with two variants that share display
 * fields, a discount and a PIN flag. Only the Google Pay variant carries a merchant id and
 * readiness config, and only the profile variant carries an id.
 */
package com.cynenix.pay

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
sealed class PaymentOption : Parcelable {
    abstract val name: String?
    abstract val discount: Discount?
    abstract val description: String
    abstract val iconUrl: String
    abstract val pinRequired: Boolean

    @Keep
    @Parcelize
    data class GooglePayOption(
        override val name: String?,
        override val discount: Discount?,
        override val description: String,
        override val iconUrl: String,
        override val pinRequired: Boolean,
        val googleMerchantId: String?,
        val googleIsReadyToPayRequestConfig: GoogleIsReadyToPayRequestConfig
    ) : PaymentOption()

    @Keep
    @Parcelize
    data class PaymentProfileOption(
        override val name: String?,
        override val discount: Discount?,
        override val description: String,
        override val iconUrl: String,
        override val pinRequired: Boolean,
        val id: String?
    ) : PaymentOption()
}
