/*
 * Mutable map builder for JsonObject that starts empty or from a copy of an existing object's
 * entries.
 */
package com.cynenix.geojson

class JsonObjectBuilder private constructor(val content: MutableMap<String, JsonElement>) {

    constructor() : this(mutableMapOf())

    constructor(jsonObject: JsonObject) : this(jsonObject.content.toMutableMap())

    fun build() = JsonObject(content.toMap())

    /**
     * A null value stores JsonNull under the key instead of removing the key.
     */
    fun to(key: String, value: Number?): Unit = content.set(key, value?.let(::JsonPrimitive) ?: JsonNull).let { }

    fun to(key: String, value: String?): Unit = content.set(key, value?.let(::JsonPrimitive) ?: JsonNull).let { }
}
