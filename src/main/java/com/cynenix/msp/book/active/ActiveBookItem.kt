/*
 * Describes one booking card for display: its id and order, text, icons, validity state and
 * progress, time info, and actions that open the booking or its history. itemEquals and
 * contentEquals compare two items separately, so the same item with changed content can be told
 * apart from a different item.
 */
package com.cynenix.msp.book.active

import android.content.Context
import android.graphics.drawable.Drawable

interface ActiveBookItem {
    fun id(): Long
    fun order(): Long
    fun title(): String
    fun count(): Int?
    fun description(): String?

    fun cardType(): CardType

    fun activeIcon(): Drawable
    fun inactiveIcon(): Drawable?
    fun validityStatus(): ValidityStatus?
    fun formattedTimeInfo(): String?
    fun started(): Boolean
    fun finished(): Boolean
    fun validity(): Float
    fun historicalBookingAction(): (() -> Unit)?
    fun subtitle(): String?
    fun showBooking(context: Context)
    fun itemEquals(other: ActiveBookItem): Boolean
    fun contentEquals(other: ActiveBookItem): Boolean

    enum class CardType {
        TICKET, RECTANGULAR
    }

    enum class ValidityStatusType {
        INFO, WARNING, ERROR, SUCCESS
    }

    /**
     * A status line that, unless set, is of SUCCESS type and shows neither an icon nor a progress
     * bar.
     */
    data class ValidityStatus(
        val description: String,
        val type: ValidityStatusType = ValidityStatusType.SUCCESS,
        val showIcon: Boolean = false,
        val showValidityProgress: Boolean = false
    )
}
