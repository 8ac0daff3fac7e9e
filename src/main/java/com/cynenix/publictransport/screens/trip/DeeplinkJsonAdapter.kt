/*
 * Reads and writes a Deeplink as a JSON object with two required string keys, app and store.
 * fromJson gathers the values in any key order, skips unknown keys and builds the Deeplink once
 * the object ends. toJson writes app, then store.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DeeplinkJsonAdapter(moshi: Moshi) : JsonAdapter<Deeplink>() {
  private val options: JsonReader.Options = JsonReader.Options.of("app", "store")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "app")

  override fun fromJson(reader: JsonReader): Deeplink {
    var app: String? = null
    var store: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Index 0 is app and 1 is store, as in options; {"store":"s","app":"a"} gives 1 then 0 and
      // still fills both fields.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> app = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("app", "app",
            reader)
        1 -> store = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("store", "store",
            reader)
      }
    }
    reader.endObject()
    // A missing key throws here, while an explicit null already threw inside the loop.
    return Deeplink(
        app = app ?: throw Util.missingProperty("app", "app", reader),
        store = store ?: throw Util.missingProperty("store", "store", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Deeplink?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("app")
    stringAdapter.toJson(writer, value.app)
    writer.name("store")
    stringAdapter.toJson(writer, value.store)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Deeplink)"
}
