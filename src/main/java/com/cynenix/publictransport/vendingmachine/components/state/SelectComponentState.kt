/*
 * Keeps a select component's current value and its options, both replaced from StateAttributes on
 * every updateState call.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class SelectComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    lateinit var value: String
    lateinit var options: List<String>

    override fun updateState(attributes: StateAttributes) {
        value = when (attributes.value) {
            is String -> attributes.value as String
            else -> ""
        }
        // Options are taken from attributes with no check that value is one of them.
        options = attributes.options
    }
}
