package com.cynenix.user.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * One paragraph of a user dialog; with an option it is shown as a check box.
 */
@Parcelize
data class DialogBlock(
    val title: String?,
    val body: String?,
    val option: DialogOption?
) : Parcelable
