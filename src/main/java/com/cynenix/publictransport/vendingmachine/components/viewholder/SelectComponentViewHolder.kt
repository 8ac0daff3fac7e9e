/*
 * Shows a labelled dropdown of a component's options and preselects the one whose id matches the
 * component's selected value. Later picks go to the listener as events keyed by the component id.
 * bind replaces any earlier subscription, and onDetachViewHolder disposes it.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import com.jakewharton.rxbinding3.widget.itemSelections
import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.component.SelectComponent
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.Option

import io.reactivex.disposables.Disposable

import timber.log.Timber

internal class SelectComponentViewHolder(parent: ViewGroup) : ComponentViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.publictransport_vm_component_select, parent, false)
) {

    val spinner: Spinner = itemView.findViewById(R.id.spinner)
    val text: TextView = itemView.findViewById(R.id.text)

    var disposable: Disposable? = null

    override fun bind(component: Component<*, *>, listener: EventListener) {
        component as SelectComponent
        // Disposing first keeps a recycled holder from firing events for the component it showed
        // before.
        disposable?.dispose()

        itemView.tag = component.id
        spinner.adapter = ArrayAdapter(
            itemView.context,
            R.layout.publictransport_vm_listitem_select_option,
            component.options
        )
        spinner.isEnabled = !component.disabled

        text.text = component.label

        // Index of the first option whose id equals selected; it stays 0, the first option, when
        // none matches.
        var i = 0
        for (j in component.options.indices) {
            if (component.options.get(j).id == component.selected) {
                i = j
                break
            }
        }
        spinner.setSelection(i)
        // Two emissions are skipped, including the initial selection sent on subscribe, so setting
        // the preselection is not reported; repeats of the same position are ignored.
        disposable = spinner.itemSelections().skip(2).distinctUntilChanged().subscribe(
            { position ->
                (spinner.adapter?.getItem(position) as Option?)?.let { option ->
                    listener.onEventFired(Event(component.id, option.id))
                }
            },
            { error -> Timber.e(error) }
        )
    }

    /**
     * Disposes only a live subscription; a later bind subscribes afresh.
     */
    override fun onDetachViewHolder() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }
}
