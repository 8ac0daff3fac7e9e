/*
 * Converts Android Bundles to and from JSON for Moshi. Reading turns a JSON object into an ordered
 * list of name/value pairs, with nested objects as nested pair lists and numbers narrowed to Int,
 * Long or Double. toBundle then stores each pair with the matching typed Bundle setter. Writing
 * emits every key and hands each non-null value to the Moshi adapter for Any. The Factory hands
 * out one shared instance.
 */
package com.cynenix.publictransport

import android.os.Bundle
import android.os.Parcelable
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.io.IOException
import java.lang.reflect.Type

class BundleAdapter(val moshi: Moshi) : JsonAdapter<Bundle>() {

  /**
   * Matches Bundle and its subclasses; the adapter is built with the first Moshi that asks, and
   * that same instance is returned for every later Moshi.
   */
  object Factory : JsonAdapter.Factory {
    lateinit var adapter: BundleAdapter

    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
      return when {
        Bundle::class.java.isAssignableFrom(Types.getRawType(type)) -> {
          if (!::adapter.isInitialized) {
            adapter = BundleAdapter(moshi)
          }
          adapter
        }
        else -> null
      }
    }
  }

  override fun fromJson(reader: JsonReader) = when (reader.peek()) {
    JsonReader.Token.BEGIN_OBJECT -> toBundle(readObject(reader))
    JsonReader.Token.NULL -> reader.nextNull<Bundle>()
    else -> throw IOException("expecting object: ${reader.path}")
  }

  private fun readObject(reader: JsonReader): List<Pair<String, Any?>> {
    val list = mutableListOf<Pair<String, Any?>>()
    reader.beginObject()

    while (reader.peek() !== JsonReader.Token.END_OBJECT) {
      if (reader.peek() !== JsonReader.Token.NAME) {
        throw IOException("expecting object: ${reader.path}")
      }

      // Pairs keep JSON order and duplicate names; in toBundle a later duplicate overwrites the
      // earlier one.
      list += reader.nextName() to readValue(reader)
    }

    reader.endObject()
    return list
  }

  private fun readValue(reader: JsonReader): Any? = when (reader.peek()) {
    JsonReader.Token.BEGIN_ARRAY -> {
      val list = mutableListOf<Any?>()
      reader.beginArray()
      while (reader.peek() != JsonReader.Token.END_ARRAY) {
        list += readValue(reader)
      }
      reader.endArray()
      list
    }
    JsonReader.Token.BEGIN_OBJECT -> readObject(reader)
    JsonReader.Token.STRING -> reader.nextString()
    JsonReader.Token.NUMBER -> {
      val double = reader.nextDouble()
      when {
        // Whole numbers become Int when within Int range, otherwise Long; others stay Double. For
        // example 3.0 gives Int 3, 5000000000 gives Long and 2.5 gives Double.
        double - Math.ceil(double) == 0.0 -> double.toLong().let {
          when (it < Integer.MIN_VALUE || it > Integer.MAX_VALUE) {
            true -> it
            else -> it.toInt()
          }
        }
        else -> double
      }
    }
    JsonReader.Token.BOOLEAN -> reader.nextBoolean()
    JsonReader.Token.NULL -> reader.nextNull<Any?>()
    else -> throw IOException("expecting value: ${reader.path}")
  }

  private fun toBundle(values: List<Pair<String, Any?>>): Bundle = Bundle().also {
    // A JSON null member matches no branch and so throws, although toJson writes null for null
    // values.
    values.forEach { (key, value) ->
      when (value) {
        is String -> it.putString(key, value)
        is Int -> it.putInt(key, value)
        is Long -> it.putLong(key, value)
        is Double -> it.putDouble(key, value)
        is Boolean -> it.putBoolean(key, value)
        is Parcelable -> it.putParcelable(key, value)
        is List<*> -> {
          // A list's Bundle type follows its first element, and filterIsInstance drops elements of
          // other types, so [1, 2.5] stores only [1]; an empty list, or one starting with null or
          // a nested array, stores nothing for that key.
          when (value.firstOrNull()) {
            is Pair<*, *> -> it.putParcelable(key, toBundle(value.filterIsInstance<Pair<String, Any?>>()))
            is String -> it.putStringArrayList(key, value.filterIsInstance<String>().toMutableList().let(::ArrayList))
            is Double -> it.putDoubleArray(key, value.filterIsInstance<Double>().toDoubleArray())
            is Int -> it.putIntegerArrayList(key, value.filterIsInstance<Int>().toMutableList().let(::ArrayList))
            is Long -> it.putLongArray(key, value.filterIsInstance<Long>().toLongArray())
            is Boolean -> it.putBooleanArray(key, value.filterIsInstance<Boolean>().toBooleanArray())
          }
        }
        else -> throw IOException("Unparseable key, value: $key, $value")
      }
    }
  }

  override fun toJson(writer: JsonWriter, value: Bundle?) {
    when (value) {
      null -> writer.nullValue()
      else -> {
        writer.beginObject()
        value.keySet().forEach {
          writer.name(it)
          // Each value is written with the adapter for its runtime class (a list as List), so
          // that class must be serializable by this Moshi.
          when (value[it]) {
            null -> writer.nullValue()
            else -> moshi.adapter(Any::class.java).toJson(writer, value[it])
          }
        }
        writer.endObject()
      }
    }
  }
}
