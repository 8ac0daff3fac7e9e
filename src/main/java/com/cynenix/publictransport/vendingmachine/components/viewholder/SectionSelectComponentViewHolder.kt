/*
 * Shows a grouped dropdown of section header rows, each followed by its options. It preselects the
 * component's chosen option and reports later picks to the listener. bind rebuilds the row cache
 * through getItems and replaces the previous selection subscription, which onDetachViewHolder
 * ends.
 */
package com.cynenix.publictransport.vendingmachine.components.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Spinner

import com.jakewharton.rxbinding3.widget.itemSelections
import com.cynenix.publictransport.R
import com.cynenix.publictransport.vendingmachine.ComponentViewHolder
import com.cynenix.publictransport.vendingmachine.components.EventListener
import com.cynenix.publictransport.vendingmachine.components.SectionAdapter
import com.cynenix.publictransport.vendingmachine.components.component.SectionSelectComponent
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.Event
import com.cynenix.publictransport.vendingmachine.model.Section

import io.reactivex.disposables.Disposable

import java.util.LinkedList

import timber.log.Timber

internal class SectionSelectComponentViewHolder(parent: ViewGroup) : ComponentViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.publictransport_vm_component_section_select, parent, false)
) {

    val spinner: Spinner = itemView.findViewById(R.id.spinner)

    var disposable: Disposable? = null
    /**
     * Flattened rows cached by getItems; null means they must be rebuilt.
     */
    var items: MutableList<SectionAdapter.ViewItem>? = null

    override fun bind(component: Component<*, *>, listener: EventListener) {
        component as SectionSelectComponent
        // Disposing and clearing first stops a recycled holder from reporting for, or showing rows
        // of, its previous component.
        disposable?.dispose()
        items = null

        itemView.tag = component.id
        spinner.adapter = SectionAdapter(itemView.context, getItems(component.sections))
        spinner.isEnabled = !component.disabled

        // Header rows carry a null id, so only an option row can match; with no match the spinner
        // stays on row 0.
        var selectedPos = 0
        component.option?.let { option ->
            val selectedId: String = option.id
            // Returns the cached list given to the adapter, so these positions match the
            // spinner's.
            val items = getItems(component.sections)
            for (i in items.indices) {
                if (items[i].id == selectedId) {
                    selectedPos = i
                    break
                }
            }
        }

        spinner.setSelection(selectedPos)
        // Two emissions are dropped, including the current selection that itemSelections sends on
        // subscribe, so only later picks fire; a repeated position fires once.
        disposable = spinner.itemSelections().skip(2).distinctUntilChanged().subscribe(
            { position ->
                (spinner.adapter?.getItem(position) as SectionAdapter.ViewItem?)?.let { item ->
                    listener.onEventFired(Event(component.id, item.id))
                }
            },
            { error -> Timber.e(error) }
        )
    }

    // A header row per section followed by its options; built once per bind and then reused
    fun getItems(sections: List<Section>) : List<SectionAdapter.ViewItem> {
        if (items == null) {
            items = LinkedList()
            // For section A with options a1 and a2, and section B with b1, the rows are A, a1, a2,
            // B, b1, so b1 sits at position 4.
            sections.forEach {
                items?.add(SectionAdapter.ViewItem(null, it.title, null))
                it.options.forEach { items?.add(SectionAdapter.ViewItem(it.id, it.value, it.description)) }
            }
        }

        return items!!
    }

    override fun onDetachViewHolder() {
        if (disposable?.isDisposed == false) {
            disposable?.dispose()
        }
    }
}
