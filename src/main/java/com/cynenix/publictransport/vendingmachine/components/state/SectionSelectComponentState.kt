/*
 * Keeps a section picker's chosen value and its list of sections, both reassigned from
 * StateAttributes whenever updateState runs.
 */
package com.cynenix.publictransport.vendingmachine.components.state

import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.StateAttributes

class SectionSelectComponentState(id: String, attributes: StateAttributes) : ComponentState(id, attributes) {
    lateinit var value: String
    lateinit var sections: List<String>

    override fun updateState(attributes: StateAttributes) {
        // Input that is not a String, such as null or 3, becomes "", so value is never null once
        // set.
        value = when (attributes.value) {
            is String -> attributes.value as String
            else -> ""
        }
        sections = attributes.options
    }
}
