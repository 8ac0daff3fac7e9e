/*
 * Display configuration wrapping one HtmlTicketDisplay, read from and written to the JSON key
 * "ticket".
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.cynenix.publictransport.models.ticket.html.HtmlTicketDisplay
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class DisplayConfig(
        @Json(name = "ticket")
        val ticketDisplay: HtmlTicketDisplay
)
