/*
 * Component for a flat picker. componentInit stores the SelectElement's full option list.
 * updateComponent records the selected value and keeps only the options whose ids the state lists.
 * componentInit must run before updateComponent because allOptions is lateinit.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.SelectComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element
import com.cynenix.publictransport.vendingmachine.model.Option
import com.cynenix.publictransport.vendingmachine.model.SelectElement

import java.util.LinkedList

class SelectComponent(
    state: SelectComponentState,
    element: SelectElement
) : Component<SelectComponentState, SelectElement>(state, element) {

    lateinit var options: List<Option>
    lateinit var selected: String
    private lateinit var allOptions: List<Option>

    // region Lifecycle
    override fun componentInit(element: Element) {
        allOptions = (element as SelectElement).options
    }

    override fun updateComponent(state: ComponentState) {
        state as SelectComponentState
        selected = state.value

        val options = LinkedList<Option>()

        // The result keeps the order of allOptions, not the state's: allOptions [x, y, z] with
        // state ids [z, x] gives [x, z], and ids missing from allOptions are ignored.
        for (option in allOptions) {
            if (state.options.contains(option.id)) {
                options.add(option)
            }
        }

        this.options = options
    }
    // endregion Lifecycle

    // region Helper
    override fun isContentSame(other: Component<*, *>): Boolean {
        // Any other class, subclasses included, is never the same content.
        if (other::class.java != SelectComponent::class.java) {
            return false
        }

        // True only when both the filtered options and the selected value match.
        return options == (other as SelectComponent).options && selected == other.selected
    }
    // endregion Helper
}
