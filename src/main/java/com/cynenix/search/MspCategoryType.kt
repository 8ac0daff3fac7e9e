/*
 * Mobility categories, each with a string id. Unspecified is the only one without an id.
 */
package com.cynenix.search

import androidx.annotation.Keep

@Keep
enum class MspCategoryType(val id: String?) {
    PublicTransport("publicTransport"),
    CarSharing("carSharing"),
    RideHailing("rideHailing"),
    BikeSharing("bikeSharing"),
    ScooterSharing("scooterSharing"),
    Walk("walk"),
    Unspecified(null)
}
