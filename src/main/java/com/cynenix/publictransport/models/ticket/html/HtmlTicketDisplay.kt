/*
 * Holds a string-keyed map of Asset layouts; @Keep stops code shrinking from removing or renaming
 * it.
 */
package com.cynenix.publictransport.models.ticket.html

import androidx.annotation.Keep
import com.cynenix.configuration.Asset

@Keep
data class HtmlTicketDisplay(
    val layouts: Map<String, Asset>
)
