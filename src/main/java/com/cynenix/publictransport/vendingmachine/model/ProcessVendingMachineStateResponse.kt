/*
 * Carries a single State; @Keep shields it from code shrinking.
 */
package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep

@Keep
data class ProcessVendingMachineStateResponse(val state: State)
