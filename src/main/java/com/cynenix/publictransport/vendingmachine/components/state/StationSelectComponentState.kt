/*
 * Keeps a station picker's selected value as text, updated only through updateState from the
 * attributes it receives.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class StationSelectComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    lateinit var value: String

    override fun updateState(attributes: StateAttributes) {
        // A value that is not a String, for example null, is stored as "" instead.
        value = when (attributes.value) {
            is String -> attributes.value as String
            else -> ""
        }
    }
}
