package com.cynenix.user.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A button of a user dialog; its id goes back to the server as the outcome's buttonId.
 */
@Parcelize
data class DialogButton(
    val id: String,
    val title: String
) : Parcelable
