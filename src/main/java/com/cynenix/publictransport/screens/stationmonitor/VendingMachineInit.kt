/*
 * Pairs an agency string with an open-ended JSON map of initial state, which Moshi serializes.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VendingMachineInit(
        val agency: String,
        val initialVmState: Map<String, Any>
)
