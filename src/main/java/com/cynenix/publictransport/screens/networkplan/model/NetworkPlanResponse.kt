/*
 * Holds the list of network plans that a network-plan response carries.
 */
package com.cynenix.publictransport.screens.networkplan.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkPlanResponse(
    val plans: List<NetworkPlan>
)
