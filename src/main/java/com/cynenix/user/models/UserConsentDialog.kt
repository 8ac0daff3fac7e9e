/*
 * Holds a consent dialog's content for Moshi JSON parsing and Parcel passing; title, body and
 * secondaryButton may be null.
 */
package com.cynenix.user.models

import android.os.Parcelable

import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@JsonClass(generateAdapter = true)
@Parcelize
data class UserConsentDialog(
    val dialogId: String,
    val title: String?,
    val body: String?,
    val blocks: List<DialogBlock>,
    val primaryButton: DialogButton,
    val secondaryButton: DialogButton?
) : Parcelable
