/*
 * Converts between Moshi's streaming reader and writer and the JsonElement tree, recursing into
 * arrays and objects. Reading peeks at the next token to choose a branch and fills containers
 * through the builders, storing JSON null as JsonNull. Writing walks the tree the other way.
 * Factory gives this one adapter to Moshi for JsonElement and its subtypes.
 */
package com.cynenix.geojson

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types

import java.lang.reflect.Type

object JsonElementAdapter : JsonAdapter<JsonElement>() {

    @ToJson
    override fun toJson(writer: JsonWriter, value: JsonElement?) {
        when (value) {
            is JsonPrimitive -> when (val it = value.content) {
                is String -> writer.value(it)
                is Number -> writer.value(it)
                is Boolean -> writer.value(it)
                else -> throw JsonDataException("Primitive value $it is unsupported.")
            }
            // A Kotlin null and JsonNull both write a JSON null.
            null, is JsonNull -> writer.nullValue()
            is JsonArray -> with(writer) {
                beginArray()
                value.forEach { toJson(writer, it) }
                endArray()
            }
            is JsonObject -> with(writer) {
                beginObject()
                value.forEach {
                    name(it.key)
                    toJson(writer, it.value)
                }
                endObject()
            }
        }
    }

    @FromJson
    override fun fromJson(reader: JsonReader): JsonElement? = when (reader.peek()) {
        JsonReader.Token.BEGIN_ARRAY -> JsonArrayBuilder().run {
            reader.beginArray()
            while (reader.peek() != JsonReader.Token.END_ARRAY) {
                // Any null result is stored as JsonNull, so arrays never hold Kotlin nulls.
                add(fromJson(reader) ?: JsonNull)
            }
            reader.endArray()
            build()
        }
        JsonReader.Token.BEGIN_OBJECT -> JsonObjectBuilder().run {
            reader.beginObject()
            while (reader.peek() != JsonReader.Token.END_OBJECT) {
                // A repeated name overwrites the earlier value in the map.
                content[reader.nextName()] = fromJson(reader) ?: JsonNull
            }
            reader.endObject()
            build()
        }
        JsonReader.Token.STRING -> JsonPrimitive(reader.nextString())
        // Every number is read as a Double, so an integer such as 3 is written back as 3.0.
        JsonReader.Token.NUMBER -> JsonPrimitive(reader.nextDouble())
        JsonReader.Token.BOOLEAN -> JsonPrimitive(reader.nextBoolean())
        // Consumes the null token before returning the singleton, so the reader moves past it.
        JsonReader.Token.NULL -> reader.nextNull<Unit>().let { JsonNull }
        null -> JsonNull
        else -> throw JsonDataException("Token ${reader.peek()} is unsupported.")
    }

    object Factory : JsonAdapter.Factory {
        override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? =
                if (JsonElement::class.java.isAssignableFrom(Types.getRawType(type))) {
                    JsonElementAdapter
                } else {
                    null
                }
    }

}
