package com.cynenix.mobility

import androidx.fragment.app.Fragment

/**
 * Exposes flavor specific integrations, such as the direct purchase, in a generic way.
 */
interface Flavor {
    /**
     * Zoom level chosen by the flavor; the value's scale is set by the implementation.
     */
    val zoomLevel: Double
    val isSupportingDirectPurchase: Boolean
    /**
     * Declared as a property, so an implementation decides whether each read returns a new
     * fragment.
     */
    val directPurchaseFragment: Fragment
    fun startDirectPurchase(agencyId: String, payload: String?)
}
