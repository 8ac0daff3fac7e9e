/*
 * Describes one transport agency whose fields are all required strings except the nullable
 * creditor; Moshi can read it from JSON and Android can pass it between components as a
 * Parcelable.
 */
package com.cynenix.publictransport.models.agency

import android.os.Parcelable
import com.squareup.moshi.JsonClass
import kotlinx.android.parcel.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class Agency(
    val id: String,
    val logoUrl: String,
    val name: String,
    val tnc: String,
    val regionText: String,
    val creditor: String?
) : Parcelable
