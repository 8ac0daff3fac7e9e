/*
 * Holds vending-machine settings keyed by agency string, read from JSON through Moshi.
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
data class RemoteVendingMachineConfig(
        val agencies: Map<String, VendingMachineConfig>
)
