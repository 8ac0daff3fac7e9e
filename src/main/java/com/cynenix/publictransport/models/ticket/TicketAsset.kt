/*
 * Describes a ticket asset as a TicketElement that defaults to start alignment and zero margins,
 * and adds a format, a secure-colour flag and its animations.
 */
package com.cynenix.publictransport.models.ticket

import android.view.Gravity
import androidx.annotation.Keep

@Keep
class TicketAsset(
    override val id: String,
    override val type: String? = null,
    override val alignment: Int = Gravity.START,
    override val width: Double? = null,
    override val height: Double? = null,
    override val marginLeft: Double = 0.0,
    override val marginTop: Double = 0.0,
    override val marginRight: Double = 0.0,
    override val marginBottom: Double = 0.0,
    val format: Format,
    val secureColor: Boolean = false,
    val animations: List<TicketAnimation>
) : TicketElement()
