/*
 * Binds a ToggleComponent to a switch inflated from a layout. It copies the component's value,
 * label and disabled flag into the view, and reports each user toggle to the EventListener as an
 * Event carrying the component id and the new checked state.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.SwitchCompat
import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.component.ToggleComponent
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.Event

internal class ToggleComponentViewHolder(
        parent: ViewGroup
) : ComponentViewHolder(
        LayoutInflater.from(parent.context).inflate(
                R.layout.publictransport_vm_component_toggle,
                parent,
                false
        )
) {
    private val toggle: SwitchCompat = itemView as SwitchCompat

    override fun bind(component: Component<*, *>, listener: EventListener) {
        val toggleComponent = component as ToggleComponent
        toggle.tag = toggleComponent.id
        // Clearing the listener before setting isChecked stops the programmatic update from firing
        // a spurious event, which matters when a recycled holder is rebound to another component.
        toggle.setOnCheckedChangeListener(null)
        toggle.isChecked = toggleComponent.value
        toggle.setOnCheckedChangeListener { _, isChecked ->
            listener.onEventFired(Event(toggleComponent.id, isChecked))
        }
        toggle.text = toggleComponent.label
        toggle.isEnabled = !toggleComponent.disabled
    }
}
