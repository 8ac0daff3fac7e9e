package com.cynenix.pay

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * Partial update for the Payment Profile
 *
 * @param addressId new address ID associated with the billing of the PaymentProfile.  Optional
 * @param discountable user Choice for discount. Optional
 */
@JsonClass(generateAdapter = true)
@Parcelize
class PaymentProfileUpdateRequest(
  val addressId: String? = null,
  val discountable: Boolean?
) : Parcelable
