/*
 * Describes a barcode element on a ticket, carrying only layout fields: alignment defaults to
 * Gravity.START, every margin to 0.0, and width, height and type to null.
 */
package com.cynenix.publictransport.models.ticket

import android.view.Gravity
import androidx.annotation.Keep

@Keep
class TicketBarcode(
    override val id: String,
    override val type: String? = null,
    override val alignment: Int = Gravity.START,
    override val width: Double? = null,
    override val height: Double? = null,
    override val marginLeft: Double = 0.0,
    override val marginTop: Double = 0.0,
    override val marginRight: Double = 0.0,
    override val marginBottom: Double = 0.0
): TicketElement()
