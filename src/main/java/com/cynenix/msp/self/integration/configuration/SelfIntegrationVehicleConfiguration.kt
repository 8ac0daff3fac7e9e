package com.cynenix.msp.self.integration.configuration

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

/**
 * This class includes the necessary data for integrating a third party provider's vehicles. It includes vehicle url, a drawable and a color.
 *
 * @property vehicleUrl The vehicle url destination.
 * @property vehicleDrawableRes Drawable resource of the vehicle marker.
 * @property vehicleAvailableColor The color of the marker of an available vehicle.
 */
@Keep
@Parcelize
data class SelfIntegrationVehicleConfiguration(
    val vehicleUrl: String?,
    val vehicleDrawableRes: Int?,
    val vehicleAvailableColor: Int
) : Parcelable
