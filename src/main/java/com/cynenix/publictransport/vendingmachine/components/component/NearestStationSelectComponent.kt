/*
 * Component that mirrors a nearest-station choice: each updateComponent call copies value and text
 * from its state, and toString prints both after the base class's text.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.NearestStationSelectComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element

class NearestStationSelectComponent(
    state: NearestStationSelectComponentState,
    element: Element
) : Component<NearestStationSelectComponentState, Element>(state, element) {

    /**
     * Both fields are null until the first updateComponent call.
     */
    var value: String? = null
    var text: String? = null

    // region Lifecycle
    override fun updateComponent(state: ComponentState) {
        // Any other state type throws ClassCastException; after the cast, state is smart-cast for
        // the reads below.
        state as NearestStationSelectComponentState
        value = state.value
        text = state.text
    }
    // endregion Lifecycle

    // region Helper
    override fun toString(): String {
        // The text field appears under the label textView.
        return "NearestStationSelectComponent{" +
            super.toString() +
            "value='" + value + "'" +
            ", textView='" + text + "'" +
            "}"
    }
    // endregion Helper
}
