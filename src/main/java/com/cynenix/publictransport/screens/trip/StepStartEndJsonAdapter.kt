/*
 * Reads and writes StepStartEnd values as JSON objects for Moshi, following the same pattern as
 * StepJsonAdapter. The constructor looks up one adapter per field type from the Moshi instance.
 * fromJson matches keys in any order and rejects a missing or null name, location or
 * scheduledTime. toJson writes all six keys in a fixed order.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class StepStartEndJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StepStartEnd>() {
  /**
   * The indexes 0 to 5 that selectName returns follow this order, and the when branches in
   * fromJson depend on it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name",
      "location", "expectedTime", "scheduledTime", "realtime", "platformText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * The list itself must not be null, but it holds boxed Double elements; no length is checked, so
   * an empty or one-element location passes.
   */
  private val listOfDoubleAdapter: JsonAdapter<List<Double>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Double::class.javaObjectType),
      emptySet(), "location")

  /**
   * Moshi has no built-in OffsetDateTime adapter, so the supplied Moshi instance must have one
   * registered, or this lookup throws during construction.
   */
  private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "expectedTime")

  /**
   * This asks for the same OffsetDateTime adapter again; only scheduledTime turns a null result
   * into an error.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "scheduledTime")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "realtime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "platformText")

  override fun fromJson(reader: JsonReader): StepStartEnd? {
    var name: String? = null
    var location: List<Double>? = null
    var expectedTime: OffsetDateTime? = null
    var scheduledTime: OffsetDateTime? = null
    var realtime: Boolean? = null
    var platformText: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for name throws unexpectedNull here, unlike an absent key, which
        // is only caught after the loop.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        1 -> location = listOfDoubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "location", "location", reader)
        // expectedTime stays null both when the key is absent and when its value is null, so the
        // two cases cannot be told apart afterwards.
        2 -> expectedTime = nullableOffsetDateTimeAdapter.fromJson(reader)
        3 -> scheduledTime = offsetDateTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "scheduledTime", "scheduledTime", reader)
        4 -> realtime = nullableBooleanAdapter.fromJson(reader)
        5 -> platformText = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, an object with name and location but no scheduledTime throws missingProperty
    // for "scheduledTime" even when expectedTime is present.
    return StepStartEnd(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        location = location ?: throw Util.missingProperty("location", "location", reader),
        expectedTime = expectedTime,
        scheduledTime = scheduledTime ?: throw Util.missingProperty("scheduledTime",
            "scheduledTime", reader),
        realtime = realtime,
        platformText = platformText
    )
  }

  override fun toJson(writer: JsonWriter, value: StepStartEnd?) {
    // Writing a null value throws; wrapping the adapter with nullSafe() is the way to allow null.
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The six keys come out in this fixed order whatever order the input had.
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("location")
    listOfDoubleAdapter.toJson(writer, value.location)
    writer.name("expectedTime")
    nullableOffsetDateTimeAdapter.toJson(writer, value.expectedTime)
    writer.name("scheduledTime")
    offsetDateTimeAdapter.toJson(writer, value.scheduledTime)
    writer.name("realtime")
    nullableBooleanAdapter.toJson(writer, value.realtime)
    writer.name("platformText")
    nullableStringAdapter.toJson(writer, value.platformText)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(StepStartEnd)"
}
