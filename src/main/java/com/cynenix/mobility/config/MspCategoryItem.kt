/*
 * Models the categories of mobility provider as a sealed hierarchy, so a `when` over an item must
 * handle every subtype. Each subtype passes its own fixed `MspCategoryType` to the base
 * constructor. The five named categories hard-code their drawable and string resources, and only
 * the optional icon string is set per instance. `Unspecified` instead takes both resources from
 * the caller.
 */
package com.cynenix.mobility.config

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.cynenix.msp.R
import com.cynenix.search.MspCategoryType

/**
 * `type` comes only from each subtype's superclass call, never from callers, and it is excluded
 * from every subtype's data-class equality.
 */
sealed class MspCategoryItem(
    val type: MspCategoryType
) {
    /**
     * Nullable per instance. `fallbackIcon` below is a drawable resource that every subtype always
     * supplies.
     */
    abstract val icon: String?
    @get:DrawableRes abstract val fallbackIcon: Int
    @get:StringRes abstract val displayName: Int

    /**
     * Only `icon` is a constructor property here, so `equals`, `hashCode`, `copy` and `toString`
     * ignore the fixed resources. For example, two `RideHailing()` instances are equal.
     */
    data class RideHailing(
        override val icon: String? = null
    ) : MspCategoryItem(MspCategoryType.RideHailing) {
        @DrawableRes override val fallbackIcon: Int = R.drawable.msp_ic_ride_hailing
        @StringRes override val displayName: Int = R.string.msp_category_ride_hailing_name
    }

    data class CarSharing(
        override val icon: String? = null
    ) : MspCategoryItem(MspCategoryType.CarSharing) {
        @DrawableRes override val fallbackIcon: Int = R.drawable.msp_ic_car_sharing
        @StringRes override val displayName: Int = R.string.msp_category_car_sharing_name
    }

    data class ScooterSharing(
        override val icon: String? = null
    ) : MspCategoryItem(MspCategoryType.ScooterSharing) {
        @DrawableRes override val fallbackIcon: Int = R.drawable.msp_ic_scooter_sharing
        @StringRes override val displayName: Int = R.string.msp_category_scooter_name
    }

    data class BikeSharing(
        override val icon: String? = null
    ) : MspCategoryItem(MspCategoryType.BikeSharing) {
        @DrawableRes override val fallbackIcon: Int = R.drawable.msp_ic_bike_sharing
        @StringRes override val displayName: Int = R.string.msp_category_bike_name
    }

    data class PublicTransport(
        override val icon: String? = null
    ) : MspCategoryItem(MspCategoryType.PublicTransport) {
        @DrawableRes override val fallbackIcon: Int = R.drawable.msp_ic_public_transport
        @StringRes override val displayName: Int = R.string.msp_category_public_transport_name
    }

    /**
     * All three values are constructor properties, so equality compares the resources as well as
     * `icon`. `icon` is a `var` and can be reassigned after construction.
     */
    data class Unspecified(
        @DrawableRes override val fallbackIcon: Int,
        @StringRes override val displayName: Int,
        override var icon: String? = null
    ) : MspCategoryItem(MspCategoryType.Unspecified)
}
