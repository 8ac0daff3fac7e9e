/*
 * Moshi adapter that reads and writes OperatingAreas as a JSON object with one areas field. The
 * nested value goes to the adapter Moshi supplies for Areas.
 */
package com.cynenix.ondemand.rider.service.areas

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class OperatingAreasJsonAdapter(moshi: Moshi) : JsonAdapter<OperatingAreas>() {
  /**
   * selectName returns 0 for areas and -1 for any other key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("areas")

  private val areasAdapter: JsonAdapter<Areas> = moshi.adapter<Areas>(Areas::class.java, emptySet(),
      "areas")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("OperatingAreas").append(')') }

  override fun fromJson(reader: JsonReader): OperatingAreas {
    var areas: Areas? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for areas throws instead of leaving the field unset.
        0 -> areas = areasAdapter.fromJson(reader) ?: throw Util.unexpectedNull("areas", "areas",
            reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return OperatingAreas(
        areas = areas ?: throw Util.missingProperty("areas", "areas", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: OperatingAreas?) {
    // Null is rejected here; wrapping the adapter with nullSafe() is what writes null.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("areas")
    areasAdapter.toJson(writer, value_.areas)
    writer.endObject()
  }
}
