package com.cynenix.mobility.config

import com.cynenix.msp.R
import com.cynenix.search.MspCategoryType

/**
 * The category item of a remotely configured category: its type's item with the configured icon.
 */
fun RemoteCategory.getCategoryItem(): MspCategoryItem = categoryItem(type, iconUrl)

/**
 * The category item of a remotely configured provider's type.
 */
fun MspConfiguration.getCategoryItem(): MspCategoryItem = categoryItem(type, null)

private fun categoryItem(type: MspCategoryType, icon: String?): MspCategoryItem = when (type) {
    MspCategoryType.PublicTransport -> MspCategoryItem.PublicTransport(icon)
    MspCategoryType.CarSharing -> MspCategoryItem.CarSharing(icon)
    MspCategoryType.RideHailing -> MspCategoryItem.RideHailing(icon)
    MspCategoryType.BikeSharing -> MspCategoryItem.BikeSharing(icon)
    MspCategoryType.ScooterSharing -> MspCategoryItem.ScooterSharing(icon)
    MspCategoryType.Walk, MspCategoryType.Unspecified ->
        MspCategoryItem.Unspecified(R.drawable.msp_ic_other_mobility, R.string.msp_category_other_name, icon)
}
