/*
 * Component holding a boolean toggle value that is copied from ToggleComponentState on each
 * update.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.ToggleComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element

class ToggleComponent(state: ToggleComponentState, element: Element) : Component<ToggleComponentState, Element>(state, element) {

    /**
     * Starts false until the first update. This class does not override isContentSame, so
     * Component decides content equality.
     */
    var value: Boolean = false

    // region Lifecycle
    override fun updateComponent(state: ComponentState) {
        value = (state as ToggleComponentState).value
    }
    // endregion Lifecycle
}
