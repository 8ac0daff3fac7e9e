/*
 * Base RecyclerView holder for vending machine components. Subclasses render a component and pass
 * its events to the listener, and they may override a detach hook that does nothing by default.
 */
package com.cynenix.publictransport.vendingmachine

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.model.Component

abstract class ComponentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(component: Component<*, *>, eventListener: EventListener)

    open fun onDetachViewHolder() {}
}
