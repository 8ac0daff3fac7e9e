/*
 * Component holding a station choice, refreshed from StationSelectComponentState by copying its
 * value and text; toString reports both.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.StationSelectComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element

class StationSelectComponent(state: StationSelectComponentState, element: Element) : Component<StationSelectComponentState, Element>(state, element) {

    /**
     * Nullable, and null until the first update.
     */
    var value: String? = null
    var text: String? = null

    // region Lifecycle
    override fun updateComponent(state: ComponentState) {
        // Passing any other state type throws ClassCastException.
        state as StationSelectComponentState
        value = state.value
        text = state.text
    }
    // endregion Lifecycle

    // region Helper
    override fun toString(): String {
        // The text field is printed under the label textView, after the base class's string.
        return "StationSelectComponent{" +
            super.toString() +
            "value='" + value + "'" +
            ", textView='" + text + "'" +
            "}"
    }
    // endregion Helper
}
