/*
 * Describes a counter element on a ticket. It carries the same layout fields as other elements,
 * plus text styling. The defaults are Typeface.DEFAULT, a font size of 16.0 and START text
 * alignment. textColor has no default, so every caller must supply it.
 */
package com.cynenix.publictransport.models.ticket

import android.graphics.Typeface
import android.view.Gravity
import androidx.annotation.Keep

@Keep
class TicketCounter(
    override val id: String,
    override val type: String? = null,
    override val alignment: Int = Gravity.START,
    override val width: Double? = null,
    override val height: Double? = null,
    override val marginLeft: Double = 0.0,
    override val marginTop: Double = 0.0,
    override val marginRight: Double = 0.0,
    override val marginBottom: Double = 0.0,
    val fontStyle: Typeface? = Typeface.DEFAULT,
    val textColor: String?,
    val fontSize: Double = 16.0,
    val textAlignment: Int = Gravity.START
): TicketElement()
