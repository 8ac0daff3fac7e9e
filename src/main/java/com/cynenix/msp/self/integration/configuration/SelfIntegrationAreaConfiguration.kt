/*
 * Optional fill and stroke colour ints for a self-integration area, made Parcelable by @Parcelize,
 * each defaulting to null.
 */
package com.cynenix.msp.self.integration.configuration

import android.os.Parcelable
import androidx.annotation.Keep
import kotlinx.android.parcel.Parcelize

@Suppress("ParcelCreator")
@Keep
@Parcelize
data class SelfIntegrationAreaConfiguration(
    val fillColor: Int? = null,
    val strokeColor: Int? = null
) : Parcelable
