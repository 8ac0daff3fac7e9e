/*
 * Parcelable settings for one self-integrated provider. They hold its id, display name and
 * category type, optional vehicle, station, electric-station and area configurations, a selector
 * drawable resource and an optional store URL. Electric stations reuse the station configuration
 * type.
 */
package com.cynenix.msp.self.integration.configuration

import android.os.Parcelable
import androidx.annotation.Keep
import com.cynenix.search.MspCategoryType
import kotlinx.android.parcel.Parcelize

@Keep
@Suppress("ParcelCreator")
@Parcelize
data class SelfIntegrationConfiguration(
    val providerId: String,
    val displayName: String,
    val providerType: MspCategoryType,
    val vehicle: SelfIntegrationVehicleConfiguration?,
    val station: SelfIntegrationStationConfiguration?,
    val electricStation: SelfIntegrationStationConfiguration?,
    val area: SelfIntegrationAreaConfiguration?,
    val mspSelectorDrawableRes: Int,
    val playStoreUrl: String?
) : Parcelable
