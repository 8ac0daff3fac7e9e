/*
 * Reads and writes Areas as a JSON object with the keys active, inactive and refreshAt. Both list
 * keys share one List<Area> adapter, which hands each element to Moshi's Area adapter. refreshAt
 * goes through whatever Instant adapter the Moshi instance resolves. Unknown keys are skipped,
 * while a missing or null value for any of the three keys throws.
 */
package com.cynenix.ondemand.rider.service.areas

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.Instant

class AreasJsonAdapter(moshi: Moshi) : JsonAdapter<Areas>() {
  private val options: JsonReader.Options = JsonReader.Options.of("active", "inactive", "refreshAt")

  /**
   * One adapter serves both list fields because they share the type List<Area>.
   */
  private val listOfAreaAdapter: JsonAdapter<List<Area>> = moshi.adapter(Types.newParameterizedType(List::class.java, Area::class.java), emptySet(), "active")

  private val instantAdapter: JsonAdapter<Instant> = moshi.adapter(Instant::class.java, emptySet(), "refreshAt")

  
  override fun fromJson(reader: JsonReader): Areas? {
    var active: List<Area>? = null
    var inactive: List<Area>? = null
    var refreshAt: Instant? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName yields 0, 1 or 2 by position in options and -1 for any other key, whose name
      // and value are then both skipped.
      when (reader.selectName(options)) {
        0 -> active = listOfAreaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("active",
            "active", reader)
        1 -> inactive = listOfAreaAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inactive",
            "inactive", reader)
        2 -> refreshAt = instantAdapter.fromJson(reader) ?: throw Util.unexpectedNull("refreshAt",
            "refreshAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"active":[],"inactive":[]} gets through the loop but throws missingProperty
    // for refreshAt here.
    return Areas(
        active = active ?: throw Util.missingProperty("active", "active", reader),
        inactive = inactive ?: throw Util.missingProperty("inactive", "inactive", reader),
        refreshAt = refreshAt ?: throw Util.missingProperty("refreshAt", "refreshAt", reader)
    )
  }

  
  override fun toJson(writer: JsonWriter, value: Areas?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("active")
    listOfAreaAdapter.toJson(writer, value.active)
    writer.name("inactive")
    listOfAreaAdapter.toJson(writer, value.inactive)
    writer.name("refreshAt")
    instantAdapter.toJson(writer, value.refreshAt)
    writer.endObject()
  }

  
  override fun toString(): String = "GeneratedJsonAdapter(Areas)"
}
