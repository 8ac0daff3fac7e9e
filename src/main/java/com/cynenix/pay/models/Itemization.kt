package com.cynenix.pay.models

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

/**
 * One block of an invoice's itemisation (type "Sum" for the total) with its lines.
 */
@Parcelize
@Keep
data class Itemization(
    val type: String,
    val name: String,
    val amount: String,
    val items: List<Item>
) : Parcelable {

    @Parcelize
    @Keep
    data class Item(
        val name: String,
        val amount: String,
        val description: String?
    ) : Parcelable
}
