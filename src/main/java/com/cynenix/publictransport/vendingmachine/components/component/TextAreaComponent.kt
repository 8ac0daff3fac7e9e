/*
 * Component holding a multi-line text value taken from TextAreaComponentState; isContentSame
 * compares that value with another TextAreaComponent's value.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.TextAreaComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element

class TextAreaComponent(
    state: TextAreaComponentState,
    element: Element
) : Component<TextAreaComponentState, Element>(state, element) {

    /**
     * The value is lateinit, so reading it before the first updateComponent call throws.
     */
    lateinit var value: String

    // region Lifecycle
    override fun updateComponent(state: ComponentState) {
        state as TextAreaComponentState
        value = state.value
    }
    // endregion Lifecycle

    // region Helper
    override fun isContentSame(other: Component<*, *>): Boolean {
        // The classes must match exactly, so other component types and subclasses are never the
        // same content.
        if (other::class.java != TextAreaComponent::class.java) {
            return false
        }

        return stringEqual(value, (other as TextAreaComponent).value)
    }
    // endregion Helper
}
