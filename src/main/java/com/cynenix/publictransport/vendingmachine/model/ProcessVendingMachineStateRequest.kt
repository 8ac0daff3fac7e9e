/*
 * Pairs the current State with an Event, which may be null.
 */
package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep

@Keep
data class ProcessVendingMachineStateRequest(
    val event: Event?,
    val state: State
)
