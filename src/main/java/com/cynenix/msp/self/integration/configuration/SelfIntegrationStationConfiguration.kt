package com.cynenix.msp.self.integration.configuration

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * This class includes the necessary data for integrating a third party provider's stations. It includes station url, a drawable, and 2 colors.
 *
 * @property stationUrl The station url destination.
 * @property stationDrawableRes Drawable resource of the station marker.
 * @property stationColor The color of the station marker.
 * @property stationEmptyColor The color of the station marker when the station is empty.
 */
@Keep
@Parcelize
data class SelfIntegrationStationConfiguration(
    val stationUrl: String?,
    val stationDrawableRes: Int?,
    val stationColor: Int,
    val stationEmptyColor: Int
) : Parcelable
