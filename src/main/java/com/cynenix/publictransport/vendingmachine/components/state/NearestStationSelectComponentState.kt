/*
 * Keeps a nearest-station picker's selected value as text, rebuilt from StateAttributes on each
 * updateState call.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class NearestStationSelectComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    /**
     * Assigned only in updateState, so reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var value: String

    override fun updateState(attributes: StateAttributes) {
        // A value that is not a String, such as null or 7, is stored as "".
        value = when (attributes.value) {
            is String -> attributes.value as String
            else -> ""
        }
    }
}
