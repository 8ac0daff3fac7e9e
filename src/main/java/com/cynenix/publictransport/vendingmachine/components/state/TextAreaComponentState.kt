/*
 * Keeps a text area's content as a String, rewritten from StateAttributes each time updateState is
 * called.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class TextAreaComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    /**
     * Left unset until updateState first runs; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var value: String

    override fun updateState(attributes: StateAttributes) {
        value = when (attributes.value) {
            is String -> attributes.value as String
            else -> ""
        }
    }
}
