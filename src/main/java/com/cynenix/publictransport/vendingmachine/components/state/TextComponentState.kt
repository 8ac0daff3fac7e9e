/*
 * Keeps a text component's value as a String, taken from StateAttributes by updateState.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class TextComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    lateinit var value: String

    override fun updateState(attributes: StateAttributes) {
        // Only String values pass: a number such as 42 is not converted to "42" but becomes "".
        value = when (attributes.value) {
            is String -> attributes.value as String
            else -> ""
        }
    }
}
