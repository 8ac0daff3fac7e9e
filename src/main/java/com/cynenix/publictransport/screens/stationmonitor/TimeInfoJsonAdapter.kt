/*
 * Converts TimeInfo to and from a JSON object with string fields firstLine and secondLine, using
 * one String adapter for both. Reading matches names against a prebuilt option list, skips unknown
 * keys, and throws on a null or missing field. Writing rejects a null TimeInfo and always writes
 * both keys in the same order.
 */
package com.cynenix.publictransport.screens.stationmonitor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TimeInfoJsonAdapter(moshi: Moshi) : JsonAdapter<TimeInfo>() {
  /**
   * The order of names here sets the branch numbers in fromJson: 0 is firstLine and 1 is
   * secondLine.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "firstLine", "secondLine")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "firstLine")

  override fun toString(): String = "GeneratedJsonAdapter(" + "TimeInfo" + ")"

  override fun fromJson(reader: JsonReader): TimeInfo? {
    var firstLine: String? = null
    var secondLine: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any name not in options. For example,
      // {"x":1,"firstLine":"a","secondLine":"b"} skips x and gives TimeInfo("a","b").
      when (reader.selectName(options)) {
        0 -> {
            val firstLineItem = stringAdapter.fromJson(reader)
            if (firstLineItem == null) {
                throw Util.unexpectedNull("firstLine", "firstLine", reader)
            }
            firstLine = firstLineItem
        }
        1 -> {
            val secondLineItem = stringAdapter.fromJson(reader)
            if (secondLineItem == null) {
                throw Util.unexpectedNull("secondLine", "secondLine", reader)
            }
            secondLine = secondLineItem
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are checked only after the whole object is read. A repeated key keeps its last
    // value, and an absent key throws here.
    return TimeInfo(
        firstLine = firstLine ?: throw Util.missingProperty("firstLine", "firstLine", reader),
        secondLine = secondLine ?: throw Util.missingProperty("secondLine", "secondLine", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: TimeInfo?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("firstLine")
    stringAdapter.toJson(writer, value.firstLine)
    writer.name("secondLine")
    stringAdapter.toJson(writer, value.secondLine)
    writer.endObject()
  }
}
