/*
 * Converts RemoteCategories to and from a JSON object with a single categories key. The list
 * itself is delegated to a Moshi adapter for List<RemoteCategory>, obtained once at construction.
 */
package com.cynenix.mobility.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RemoteCategoriesJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteCategories>() {
  private val options: JsonReader.Options = JsonReader.Options.of("categories")

  private val listOfRemoteCategoryAdapter: JsonAdapter<List<RemoteCategory>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RemoteCategory::class.java),
      emptySet(), "categories")

  override fun fromJson(reader: JsonReader): RemoteCategories {
    var categories: List<RemoteCategory>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here at once, while a missing key passes through the loop and
        // fails only when the object is built below.
        0 -> categories = listOfRemoteCategoryAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("categories", "categories", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName consumes the unmatched name, which selectName leaves in place, so the value
          // after it can then be skipped.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return RemoteCategories(
        categories = categories ?: throw Util.missingProperty("categories", "categories", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RemoteCategories?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("categories")
    listOfRemoteCategoryAdapter.toJson(writer, value.categories)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(RemoteCategories)"
}
