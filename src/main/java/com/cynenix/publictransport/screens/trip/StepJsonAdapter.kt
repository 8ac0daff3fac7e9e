/*
 * Reads and writes Step values as JSON objects for Moshi. The constructor asks the supplied Moshi
 * instance for one adapter per field type. fromJson walks the object's keys in whatever order they
 * arrive, hands each value to the matching adapter, and checks the three required fields (type,
 * start, end) only after the object is closed. toJson writes all fourteen keys in a fixed order,
 * passing null optional values straight to their adapters.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class StepJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Step>() {
  /**
   * The position of each name here is the index that selectName returns, so "type" is 0 and
   * "realtime" is 13; reordering this list without renumbering the when branches in fromJson would
   * put values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "start",
      "end", "path", "vehicleType", "name", "headsign", "color", "intermediateStops", "mode",
      "walkingTime", "waitingTime", "message", "realtime")

  /**
   * The last argument is only a field name for Moshi's error messages; stringAdapter and
   * nullableStringAdapter ask for the same String adapter, and non-null is enforced by the
   * unexpectedNull checks in fromJson.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val stepStartEndAdapter: JsonAdapter<StepStartEnd> =
      moshi.adapter(StepStartEnd::class.java, emptySet(), "start")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "path")

  private val nullableColorAdapter: JsonAdapter<Color?> = moshi.adapter(Color::class.java,
      emptySet(), "color")

  private val nullableListOfIntermediateStopAdapter:
      JsonAdapter<List<IntermediateStop>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      IntermediateStop::class.java), emptySet(), "intermediateStops")

  /**
   * javaObjectType asks for the boxed Integer, so a JSON null becomes a Kotlin null instead of
   * failing as a primitive int would.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "walkingTime")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "realtime")

  override fun fromJson(reader: JsonReader): Step? {
    // Every field starts as null, so after the loop null means either the key was absent or, for
    // optional fields, it held an explicit JSON null.
    var type: String? = null
    var start: StepStartEnd? = null
    var end: StepStartEnd? = null
    var path: String? = null
    var vehicleType: String? = null
    var name: String? = null
    var headsign: String? = null
    var color: Color? = null
    var intermediateStops: List<IntermediateStop>? = null
    var mode: String? = null
    var walkingTime: Int? = null
    var waitingTime: Int? = null
    var message: String? = null
    var realtime: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the later value overwrites the earlier one, since each branch
      // simply reassigns its variable.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit "type": null throws here at once, while a missing "type" key is reported
          // later by missingProperty.
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
        }
        1 -> {
          start = stepStartEndAdapter.fromJson(reader) ?: throw Util.unexpectedNull("start",
              "start", reader)
        }
        2 -> {
          end = stepStartEndAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end",
              reader)
        }
        3 -> {
          path = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          vehicleType = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          name = nullableStringAdapter.fromJson(reader)
        }
        6 -> {
          headsign = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          color = nullableColorAdapter.fromJson(reader)
        }
        8 -> {
          intermediateStops = nullableListOfIntermediateStopAdapter.fromJson(reader)
        }
        9 -> {
          mode = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          walkingTime = nullableIntAdapter.fromJson(reader)
        }
        11 -> {
          waitingTime = nullableIntAdapter.fromJson(reader)
        }
        12 -> {
          message = nullableStringAdapter.fromJson(reader)
        }
        13 -> {
          realtime = nullableBooleanAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The name and the value must both be skipped so the reader stays lined up on the next
          // key.
          reader.skipValue()
        }
      }
    }
    // The object is closed before any required field is checked, so a missing field is reported
    // only after the whole object has been read.
    reader.endObject()
    // For example, {"type":"x","start":{...}} with no "end" key reads fine and then throws
    // missingProperty for "end"; optional fields that never appeared simply stay null.
    return Step(
        type = type ?: throw Util.missingProperty("type", "type", reader),
        start = start ?: throw Util.missingProperty("start", "start", reader),
        end = end ?: throw Util.missingProperty("end", "end", reader),
        path = path,
        vehicleType = vehicleType,
        name = name,
        headsign = headsign,
        color = color,
        intermediateStops = intermediateStops,
        mode = mode,
        walkingTime = walkingTime,
        waitingTime = waitingTime,
        message = message,
        realtime = realtime
    )
  }

  override fun toJson(writer: JsonWriter, value: Step?) {
    // A null Step cannot be written directly; callers must wrap this adapter with nullSafe() to
    // allow it.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are written in this fixed order whatever order fromJson met them in, and null optional
    // values go to their nullable adapters rather than being dropped here.
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("start")
    stepStartEndAdapter.toJson(writer, value.start)
    writer.name("end")
    stepStartEndAdapter.toJson(writer, value.end)
    writer.name("path")
    nullableStringAdapter.toJson(writer, value.path)
    writer.name("vehicleType")
    nullableStringAdapter.toJson(writer, value.vehicleType)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value.name)
    writer.name("headsign")
    nullableStringAdapter.toJson(writer, value.headsign)
    writer.name("color")
    nullableColorAdapter.toJson(writer, value.color)
    writer.name("intermediateStops")
    nullableListOfIntermediateStopAdapter.toJson(writer, value.intermediateStops)
    writer.name("mode")
    nullableStringAdapter.toJson(writer, value.mode)
    writer.name("walkingTime")
    nullableIntAdapter.toJson(writer, value.walkingTime)
    writer.name("waitingTime")
    nullableIntAdapter.toJson(writer, value.waitingTime)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value.message)
    writer.name("realtime")
    nullableBooleanAdapter.toJson(writer, value.realtime)
    writer.endObject()
  }

  /**
   * This label is what appears when the adapter is printed, for example in Moshi error messages.
   */
  override fun toString(): String = "GeneratedJsonAdapter(Step)"
}
