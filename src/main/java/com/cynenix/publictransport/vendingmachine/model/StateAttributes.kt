package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep
import org.mozilla.javascript.Scriptable

/**
 * The state of one field of the vending machine: whether it shows and can be used, its error and
 * text, its value (a string, boolean or number) and the ids of the options it offers. The ticket
 * script reads and writes these as the properties of the same names.
 */
@Keep
data class StateAttributes(
    var hidden: Boolean = false,
    var disabled: Boolean = false,
    var error: String? = null,
    var text: String? = null,
    var value: Any? = null,
    var options: List<String> = emptyList()
) : JsProperties() {

    override val jsNames: List<String> get() = NAMES

    override fun jsGet(name: String): Any? = when (name) {
        "hidden" -> hidden
        "disabled" -> disabled
        "error" -> error
        "text" -> text
        "value" -> value
        else -> options
    }

    override fun jsPut(name: String, value: Any?) {
        when (name) {
            "hidden" -> hidden = value == true
            "disabled" -> disabled = value == true
            "error" -> error = value?.toString()
            "text" -> text = value?.toString()
            "value" -> this.value = value
            "options" -> options = (value as? List<*>)?.map { it.toString() } ?: emptyList()
        }
    }

    companion object {
        private val NAMES = listOf("hidden", "disabled", "error", "text", "value", "options")

        /** A state entry as the script left it: any object with these properties. */
        @JvmStatic
        fun fromJS(scriptable: Scriptable): StateAttributes {
            if (scriptable is StateAttributes) return scriptable.copy()
            return StateAttributes().apply {
                NAMES.forEach { name -> jsPut(name, JsValues.property(scriptable, name)) }
            }
        }
    }
}
