/*
 * Component for a sectioned picker that narrows the element's full section list to the options the
 * current state allows. componentInit keeps every section of the SectionSelectElement.
 * updateComponent rebuilds sections from that list and picks the selected option, so componentInit
 * must run first or reading the lateinit allSections throws.
 */
package com.cynenix.publictransport.vendingmachine.components.component

import com.cynenix.publictransport.vendingmachine.components.state.SectionSelectComponentState
import com.cynenix.publictransport.vendingmachine.model.Component
import com.cynenix.publictransport.vendingmachine.model.ComponentState
import com.cynenix.publictransport.vendingmachine.model.Element
import com.cynenix.publictransport.vendingmachine.model.Option
import com.cynenix.publictransport.vendingmachine.model.Section
import com.cynenix.publictransport.vendingmachine.model.SectionSelectElement

import java.util.LinkedList

class SectionSelectComponent(
    state: SectionSelectComponentState,
    element: SectionSelectElement
) : Component<SectionSelectComponentState, SectionSelectElement>(state, element) {

    lateinit var sections: List<Section>
    private lateinit var allSections: List<Section>
    var option: Option? = null

    // region Lifecycle
    override fun componentInit(element: Element) {
        allSections = (element as SectionSelectElement).sections
    }

    override fun updateComponent(state: ComponentState) {
        state as SectionSelectComponentState

        // Example: allowed ids [a] and a section with options a and b give one Section holding
        // only a; a section with no allowed option is dropped.
        val sections = LinkedList<Section>()
        for (section in allSections) {
            val options = LinkedList<Option>()

            for (option in section.options) {
                // This match ignores case and scans every option, not only the allowed ones; if
                // several options match, the last one wins.
                if (option.id.equals(state.value, ignoreCase = true)) {
                    this.option = option
                }

                // Unlike the value match above, this membership check is case-sensitive.
                if (state.sections.contains(option.id)) {
                    options.add(option)
                }
            }

            if (options.isNotEmpty()) {
                sections.add(Section(section.title, options))
            }
        }

        this.sections = sections
    }
    // endregion Lifecycle

    // region Helper
    override fun isContentSame(other: Component<*, *>): Boolean {
        // The classes must be exactly equal, so a subclass never counts as the same content.
        if (other::class.java != SectionSelectComponent::class.java) {
            return false
        }

        // Only the filtered sections are compared.
        return sections == (other as SectionSelectComponent).sections
    }
    // endregion Helper
}
