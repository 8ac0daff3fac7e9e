/*
 * Contract for supplying the resource id of a terms-and-conditions text.
 */
package com.cynenix.ondemand.rider

interface TermsAndConditions {
    fun getTermsAndConditionsResourceId(): Int
}
