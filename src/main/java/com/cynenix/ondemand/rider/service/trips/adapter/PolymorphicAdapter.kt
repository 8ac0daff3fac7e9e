/*
 * Builds a Moshi adapter factory for a base type whose JSON objects carry, under one key, a label
 * that selects the concrete subtype. The builder is immutable: of starts with no subtypes, and
 * withSubtype and withUnknownFallback each return a new instance whose keys and types lists stay
 * index-aligned. create resolves one adapter per registered subtype and gives them to
 * PolyJsonAdapter. That adapter reads a whole value before choosing an adapter, and on writing
 * emits the label followed by the subtype's own fields.
 */
package com.cynenix.ondemand.rider.service.trips.adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

class PolymorphicAdapter<T : Any> private constructor(
  private val type: Class<T>,
  private val key: String,
  private val keys: List<String>,
  private val types: List<Class<*>>,
  private val fallbackType: Class<*>?
) : JsonAdapter.Factory {
  override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<T>? {
    // Only the exact raw base type without qualifier annotations is handled; returning null lets
    // Moshi try other factories.
    if (this.type != Types.getRawType(type) || annotations.isNotEmpty()) {
      return null
    }
    val jsonAdapters = types.map {
      moshi.adapter<Any>(it)
    }
    val fbAdapter = fallbackType?.let {
      moshi.adapter<Any>(it)
    }
    return PolyJsonAdapter(key, keys, types, jsonAdapters,
        fbAdapter)
  }

  class PolyJsonAdapter<T : Any> internal constructor(
    private val key: String,
    private val keys: List<String>,
    private val subtypes: List<Class<*>>,
    private val jsonAdapters: List<JsonAdapter<Any>>,
    private val fallbackJsonAdapter: JsonAdapter<Any>?
  ) : JsonAdapter<T>() {
    override fun fromJson(reader: JsonReader): T? {
      val value = reader.readJsonValue()
      val jsonAdapter: JsonAdapter<Any>? = if (value is Map<*, *>) {
        val typeAttr = value[key]
        typeAttr?.let {
          // A label that is not registered, or is not a string, gives -1 and so the fallback
          // adapter; with duplicate labels the first registered wins. With keys [walk, ride], a
          // label of ride picks index 1.
          val index = keys.indexOf(typeAttr)
          jsonAdapters.getOrNull(index)
        } ?: fallbackJsonAdapter
      } else {
        fallbackJsonAdapter
      }
      return jsonAdapter?.fromJsonValue(value) as T
    }

    override fun toJson(writer: JsonWriter, value: T?) {
      if (value == null) {
        writer.nullValue()
        return
      }
      // Matches the exact runtime class, so an instance of a subclass of a registered subtype goes
      // to the fallback adapter.
      val subtypeIndex = subtypes.indexOf(value.javaClass)
      val jsonAdapter = jsonAdapters.getOrNull(subtypeIndex)
      if (jsonAdapter == null) {
        fallbackJsonAdapter?.toJson(writer, value)
        return
      }
      val type = keys[subtypeIndex]
      writer.beginObject()
      writer.name(key).value(type)
      // Flattening puts the subtype adapter's fields into this same object after the label,
      // instead of nesting a second object.
      val flattenToken = writer.beginFlatten()
      jsonAdapter.toJson(writer, value)
      writer.endFlatten(flattenToken)
      writer.endObject()
    }
  }

  companion object {
    /**
     * {@code key} The key to look for within the JSON object to identify the type of an
     *   encoded value.
     * {@code T} The base type that should be supported by the adapter.
     * */
    fun <T : Any> of(
      type: Class<T>,
      key: String
    ): PolymorphicAdapter<T> {
      return PolymorphicAdapter(type, key, emptyList(), emptyList(), null)
    }
  }

  fun <S : T> withSubtype(
    type: Class<S>,
    key: String
  ): PolymorphicAdapter<T> {
    return PolymorphicAdapter(this.type, this.key, keys + key, types + type,
        fallbackType)
  }

  fun <S : T> withUnknownFallback(type: Class<S>): PolymorphicAdapter<T> {
    return PolymorphicAdapter(this.type, key, keys, types, type)
  }
}
