/*
 * A text element on a ticket that adds font style, text color, font size and text alignment to
 * TicketElement. Margins default to 0, fontSize defaults to 16 and fontStyle defaults to
 * Typeface.DEFAULT, while textColor has no default and must always be passed.
 */
package com.cynenix.publictransport.models.ticket

import android.graphics.Typeface
import androidx.annotation.Keep

@Keep
class TicketLabel(
        override val id: String,
        override val type: String? = null,
        override val alignment: Int = 8388611,
        override val width: Double? = null,
        override val height: Double? = null,
        override val marginLeft: Double = 0.0,
        override val marginTop: Double = 0.0,
        override val marginRight: Double = 0.0,
        override val marginBottom: Double = 0.0,
        val fontStyle: Typeface? = Typeface.DEFAULT,
        val textColor: String?,
        val fontSize: Double = 16.0,
        val textAlignment: Int = 8388611
) : TicketElement()
