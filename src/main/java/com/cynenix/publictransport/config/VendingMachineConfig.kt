/*
 * Per-agency settings whose optional ticketEngine value is read from the JSON key
 * "vending_machine".
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class VendingMachineConfig(@Json(name = "vending_machine") val ticketEngine: ConfigItems?)
