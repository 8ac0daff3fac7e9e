/*
 * Groups a provider id, provider type and description, each defaulting to an empty string.
 */
package com.cynenix.firebase.msp.model

data class PointConfiguration(
    val providerId: String = "",
    val providerType: String = "",
    val description: String = ""
)
