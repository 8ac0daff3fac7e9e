package com.cynenix.user.models

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

/**
 * The check box of a dialog block and its initial value.
 */
@Parcelize
@JsonClass(generateAdapter = true)
data class DialogOption(
    val id: String,
    val value: Boolean
) : Parcelable
