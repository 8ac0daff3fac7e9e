/*
 * Maps agency keys to legacy entries whose JSON key "ticket" holds a TicketDisplay rather than the
 * HtmlTicketDisplay that DisplayConfig uses.
 */
package com.cynenix.publictransport.config

import androidx.annotation.Keep
import com.cynenix.publictransport.models.ticket.TicketDisplay
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
@Keep
public data class RemoteLegacyDisplayConfig(val agencies: Map<String, LegacyDisplayConfig>) {
  @JsonClass(generateAdapter = true)
  @Keep
  public data class LegacyDisplayConfig(@Json(name = "ticket") val ticketDisplay: TicketDisplay)
}
