/*
 * Reads and writes a Color as a JSON object with three required string keys. fromJson collects
 * each key into a nullable local and builds the Color only after the object ends. Keys may
 * therefore come in any order, and unknown keys are skipped. toJson writes the keys in a fixed
 * order.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ColorJsonAdapter(moshi: Moshi) : JsonAdapter<Color>() {
  /**
   * selectName returns a name's index in this list, which is the branch taken in fromJson, or -1
   * for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("foreground", "background",
      "border")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "foreground")

  override fun fromJson(reader: JsonReader): Color {
    var foreground: String? = null
    var background: String? = null
    var border: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // For {"border":"#000","x":1,"foreground":"#fff","background":"#eee"} the names give 2, -1,
      // 0, 1; a repeated key keeps its last value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null fails at once, unlike a missing key.
        0 -> foreground = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foreground",
            "foreground", reader)
        1 -> background = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("background",
            "background", reader)
        2 -> border = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("border",
            "border", reader)
      }
    }
    reader.endObject()
    return Color(
        foreground = foreground ?: throw Util.missingProperty("foreground", "foreground", reader),
        background = background ?: throw Util.missingProperty("background", "background", reader),
        border = border ?: throw Util.missingProperty("border", "border", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: Color?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("foreground")
    stringAdapter.toJson(writer, value.foreground)
    writer.name("background")
    stringAdapter.toJson(writer, value.background)
    writer.name("border")
    stringAdapter.toJson(writer, value.border)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(Color)"
}
