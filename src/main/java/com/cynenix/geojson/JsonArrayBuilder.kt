/*
 * Collects elements and returns itself from add for chaining; build copies them into a JsonArray.
 */
package com.cynenix.geojson

class JsonArrayBuilder {
    val content: MutableList<JsonElement> = mutableListOf()

    fun build() = JsonArray(content.toList())

    fun add(e: JsonElement) = also { content.add(e) }
}
