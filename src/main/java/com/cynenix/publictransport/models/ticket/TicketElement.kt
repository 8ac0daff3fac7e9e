/*
 * Sealed base for ticket elements, so every subclass must supply an id, an optional type and size,
 * an alignment integer and four margins.
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep

@Keep
sealed class TicketElement {
    abstract val id: String
    abstract val type: String?
    abstract val alignment: Int
    abstract val width: Double?
    abstract val height: Double?
    abstract val marginLeft: Double
    abstract val marginTop: Double
    abstract val marginRight: Double
    abstract val marginBottom: Double
}
