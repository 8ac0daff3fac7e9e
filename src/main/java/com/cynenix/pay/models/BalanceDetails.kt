/*
 * Full detail of one balance, read from JSON and passable in a Parcel. The amount stays a string
 * and itemization is always present, while payments, credits and invoice may be null and need
 * checks before use.
 */
package com.cynenix.pay.models

import android.os.Parcelable

import androidx.annotation.Keep

import com.squareup.moshi.JsonClass

import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
@Keep
data class BalanceDetails(
    val id: String,
    val name: String,
    val description: String,
    val amount: String,
    val state: String,
    val iconUrl: String,
    val number: String,
    val itemization: List<Itemization>,
    val payments: List<Payment>?,
    val credits: List<Credit>?,
    val invoice: Credit?,
    val type: String,
    val documentAvailable: Boolean
) : Parcelable
