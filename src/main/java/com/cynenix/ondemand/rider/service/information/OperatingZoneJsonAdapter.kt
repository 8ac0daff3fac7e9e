/*
 * Converts OperatingZone to and from JSON with Moshi, handing the name to a String adapter and the
 * timetable to a List<TimeTable> adapter. fromJson accepts the two keys in any order and skips
 * unknown keys. It builds the object only after the closing brace, so a missing key or an explicit
 * null throws. toJson always writes name and then timetable, and refuses a null value.
 */
package com.cynenix.ondemand.rider.service.information

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class OperatingZoneJsonAdapter(moshi: Moshi) : JsonAdapter<OperatingZone>() {
  /**
   * The order here fixes the indices selectName returns: 0 for name, 1 for timetable, -1 for
   * anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "timetable")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "name")

  private val listOfTimeTableAdapter: JsonAdapter<List<TimeTable>> =
      moshi.adapter<List<TimeTable>>(Types.newParameterizedType(List::class.java,
      TimeTable::class.java), emptySet(), "timetable")

  override fun fromJson(reader: JsonReader): OperatingZone {
    var name: String? = null
    var timetable: List<TimeTable>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> timetable = listOfTimeTableAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("timetable", "timetable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"name":"A"} without timetable reaches here with timetable still null and
    // throws a missing-property error.
    return OperatingZone(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        timetable = timetable ?: throw Util.missingProperty("timetable", "timetable", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: OperatingZone?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)

    writer.name("timetable")
    listOfTimeTableAdapter.toJson(writer, value.timetable)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(OperatingZone)"
}
