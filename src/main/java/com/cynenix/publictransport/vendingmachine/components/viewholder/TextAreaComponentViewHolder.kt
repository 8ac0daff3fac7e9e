/*
 * Shows a text component's label and value together in one TextView and disables it when the
 * component is disabled; the component id is stored as the view's tag.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.component.TextAreaComponent
import com.cynenix.publictransport.vendingmachine.model.Component

/**
 * Prints the value of a [TextAreaComponent] as a text field.
 */
internal class TextAreaComponentViewHolder(parent: ViewGroup) : ComponentViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.publictransport_vm_component_textarea, parent, false)) {

    /**
     * The inflated layout's root must be a TextView, or this cast throws.
     */
    private val textView: TextView = itemView as TextView

    override fun bind(component: Component<*, *>, listener: EventListener) {
        val component = component as TextAreaComponent

        if (component.label != null) {
            // Label and value are joined by one space, so label "Price:" and value "5" give
            // "Price: 5".
            textView.text = String.format("%s %s", component.label, component.value)
        } else {
            textView.text = component.value
        }

        textView.tag = component.id
        textView.isEnabled = !component.disabled
    }
}
