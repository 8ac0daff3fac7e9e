/*
 * Keeps a Boolean flag, read from attributes at construction and again in updateState, falling
 * back to false.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class ToggleComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    /**
     * Unlike the String states, this field needs no lateinit because a non-Boolean or null value
     * gives false.
     */
    var value: Boolean = attributes.value as? Boolean ?: false

    override fun updateState(attributes: StateAttributes) {
        // The string "true" is not parsed; it is not a Boolean, so value becomes false.
        value = when (attributes.value) {
            is Boolean -> attributes.value as Boolean
            else -> false
        }
    }
}
