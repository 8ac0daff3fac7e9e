/*
 * Wraps a string resource id as TermsAndConditions, with equality, hash and string form based only
 * on that id.
 */
package com.cynenix.ondemand.rider

class SimpleTermsAndConditions(private val id: Int) : TermsAndConditions {
    override fun getTermsAndConditionsResourceId() = id
    override fun equals(other: Any?) = when {
        this === other -> true
        other is SimpleTermsAndConditions -> id == other.id
        else -> false
    }
    override fun hashCode() = id
    override fun toString() = "SimpleTermsAndConditions(id=$id)"
}
