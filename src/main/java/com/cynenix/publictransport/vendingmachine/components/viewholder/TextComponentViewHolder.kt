/*
 * Shows a text component as a title and a description: the label fills the title, which is hidden
 * when there is no label, and the value fills the description. The component id is stored as the
 * root view's tag.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.component.TextComponent
import com.cynenix.publictransport.vendingmachine.model.Component

/**
 * Prints the value of a [TextComponent] as a text field.
 */
internal class TextComponentViewHolder(parent: ViewGroup) : ComponentViewHolder(LayoutInflater.from(parent.context)
        .inflate(R.layout.publictransport_vm_component_text, parent, false)) {

    private val title = itemView.findViewById<TextView>(R.id.title)
    private val description = itemView.findViewById<TextView>(R.id.description)

    override fun bind(component: Component<*, *>, listener: EventListener) {
        val component = component as TextComponent

        itemView.tag = component.id
        // GONE rather than INVISIBLE, so a missing label leaves no empty space above the
        // description.
        title.visibility = if (component.label != null) View.VISIBLE else View.GONE
        title.text = component.label
        description.text = component.value
    }
}
