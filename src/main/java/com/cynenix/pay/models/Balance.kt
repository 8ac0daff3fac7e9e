/*
 * A named balance with a string amount and its transactions, which Moshi can read and Parcelize
 * can pass, and which can appear as an InvoiceListItem.
 */
package com.cynenix.pay.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
@Keep
data class Balance(val name: String, val amount: String, val transactions: List<Transaction>) : Parcelable, InvoiceListItem
