/*
 * Holds an optional title and message that are compared by value and printed by toString.
 */
package com.cynenix.msp.questions

class PromotionalOptIn {
    @JvmField
    val title: String? = null
    @JvmField
    val message: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PromotionalOptIn) return false
        // Two instances are equal only when both title and message match, and two nulls count as a
        // match.
        return title == other.title && message == other.message
    }

    override fun hashCode(): Int = 0

    override fun toString(): String {
        return "PromotionalOptIn(title=$title, message=$message)"
    }
}
