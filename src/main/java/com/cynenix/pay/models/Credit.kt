package com.cynenix.pay.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * A credit (refund) or the invoice that belongs to a balance's details.
 */
@Parcelize
@Keep
data class Credit(
    val id: String,
    val type: String,
    val name: String,
    val description: String?,
    val amount: String,
    val state: String?,
    val iconUrl: String?
) : Parcelable
