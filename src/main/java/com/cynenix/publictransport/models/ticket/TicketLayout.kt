/*
 * Bundles a list of ticket elements with the integer schema version they belong to.
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep

@Keep
data class TicketLayout(
    val elements: List<TicketElement>,
    val schemaVersion: Int
)
