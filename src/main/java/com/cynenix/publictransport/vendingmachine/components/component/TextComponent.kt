/*
 * Component holding a single text value copied from TextComponentState; two TextComponents count
 * as the same content when their values pass stringEqual.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.TextComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element

class TextComponent(
    state: TextComponentState,
    element: Element
) : Component<TextComponentState, Element>(state, element) {

    /**
     * The value is lateinit, so any read before updateComponent has run throws.
     */
    lateinit var value: String

    // region Lifecycle
    override fun updateComponent(state: ComponentState) {
        state as TextComponentState
        value = state.value
    }
    // endregion Lifecycle

    // region Helper
    override fun isContentSame(other: Component<*, *>): Boolean {
        // Exact class equality is required; subclasses and other components return false.
        if (other::class.java != TextComponent::class.java) {
            return false
        }

        return stringEqual(value, (other as TextComponent).value)
    }
    // endregion Helper
}
