/*
 * Display settings for a ticket: an optional layout, an optional map of keyed layouts, and colors
 * read from the JSON key "secure_colors".
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep
import com.squareup.moshi.Json

@Keep
data class TicketDisplay(
        val layout: TicketLayout?,
        val layouts: Map<String, TicketLayout>?,
        @Json(name = "secure_colors")
        val colors: List<String>
)
