/*
 * Describes one ticket animation by type and duration, with horizontal and vertical direction both
 * zero by default.
 */
package com.cynenix.publictransport.models.ticket

import androidx.annotation.Keep

@Keep
data class TicketAnimation(
  val type: String,
  val duration: Double,
  val directionHorizontal: Float = 0f,
  val directionVertical: Float = 0f
)
