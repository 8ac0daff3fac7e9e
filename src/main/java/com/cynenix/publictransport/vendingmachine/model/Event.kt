package com.cynenix.publictransport.vendingmachine.model

import androidx.annotation.Keep

/**
 * What the user did in a field of the vending machine: its id and the new value, with the text
 * the field shows, or a query typed into a station field. The ticket script and the server get
 * it as an object with these properties; a null event asks for the state as it is.
 */
@Keep
data class Event(
    val id: String?,
    val value: Any? = null,
    val text: String? = null,
    val query: String? = null
) : JsProperties() {

    override val jsNames: List<String> get() = NAMES

    override fun jsGet(name: String): Any? = when (name) {
        "id" -> id
        "value" -> value
        "text" -> text
        else -> query
    }

    private companion object {
        val NAMES = listOf("id", "value", "text", "query")
    }
}
