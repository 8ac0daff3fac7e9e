package com.cynenix.pay.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * One invoice or credit of a balance; [type] tells which ("Invoice" or "Credit").
 */
@Parcelize
@Keep
data class Transaction(
    val id: String,
    val type: String,
    val name: String,
    val description: String?,
    val amount: String,
    val state: String?,
    val iconUrl: String?
) : Parcelable, InvoiceListItem
