/*
 * Converts WalkResponse to and from a JSON object with three required string fields. Reading
 * matches each name against a prebuilt options table, keeps each value in a local, skips unknown
 * names, and builds the response only after the object closes. Writing emits the same three names
 * in a fixed order through one shared string adapter.
 */
package com.cynenix.walk.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WalkResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WalkResponse>() {
  /**
   * The order matters: selectName returns 0, 1 or 2 for these names in this order, and -1 for any
   * other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("distanceText", "durationText",
      "path")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "distanceText")

  override fun toString(): String = "GeneratedJsonAdapter(WalkResponse)"

  /**
   * A repeated name overwrites the earlier value. For example, {"path":"a","distanceText":"1
   * km","durationText":"5 min","x":1} skips x and yields all three fields.
   */
  override fun fromJson(reader: JsonReader): WalkResponse {
    var distanceText: String? = null
    var durationText: String? = null
    var path: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull, while a name that never appears
        // fails after endObject with missingProperty.
        0 -> distanceText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("distanceText", "distanceText", reader)
        1 -> durationText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("durationText", "durationText", reader)
        2 -> path = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return WalkResponse(
        distanceText = distanceText ?: throw Util.missingProperty("distanceText", "distanceText",
            reader),
        durationText = durationText ?: throw Util.missingProperty("durationText", "durationText",
            reader),
        path = path ?: throw Util.missingProperty("path", "path", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: WalkResponse?) {
    // A null response is rejected rather than written as JSON null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("distanceText")
    stringAdapter.toJson(writer, value.distanceText)
    writer.name("durationText")
    stringAdapter.toJson(writer, value.durationText)
    writer.name("path")
    stringAdapter.toJson(writer, value.path)
    writer.endObject()
  }
}
