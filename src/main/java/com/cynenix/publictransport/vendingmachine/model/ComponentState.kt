/*
 * Base state for a component. update copies the shared flags and texts from StateAttributes, then
 * hands the same attributes to the subclass's updateState hook.
 */
package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep

@Keep
abstract class ComponentState(val id: String, attributes: StateAttributes) {

    @Transient
    var order = 0
    var hidden = false
    var disabled = false
    var error: String? = null
    var text: String? = null

    init {
        // This runs updateState before any subclass property initializers, so values set there can
        // be overwritten by them.
        update(attributes)
    }

    fun update(attributes: StateAttributes) {
        hidden = attributes.hidden
        disabled = attributes.disabled
        error = attributes.error
        text = attributes.text
        updateState(attributes)
    }

    abstract fun updateState(attributes: StateAttributes)
}
