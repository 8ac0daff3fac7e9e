/*
 * Converts Trip objects to and from JSON with Moshi, taking one delegate adapter per field type
 * from the Moshi instance once, at construction. fromJson reads keys in any order, matches each
 * against the options table and stores the value in a local variable. It then builds a Trip from
 * the required values and assigns the optional ones afterward. toJson writes all eleven keys in
 * one fixed order, and it writes null values as well.
 */
package com.cynenix.publictransport.screens.trip

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class TripJsonAdapter(moshi: Moshi) : JsonAdapter<Trip>() {
  /**
   * The position of each name here is the index that selectName returns in fromJson, so this order
   * must match the when branches 0 to 10.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("provider", "expectedStartTime",
      "expectedEndTime", "scheduledStartTime", "scheduledEndTime", "steps", "realtime",
      "transitStart", "durationText", "fare", "uuid")

  /**
   * Shared by provider, durationText and uuid; fromJson rejects null for all three itself rather
   * than relying on this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "provider")

  private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "expectedStartTime")

  /**
   * Same OffsetDateTime type as the adapter above; it is used for the scheduled times, where
   * fromJson turns a JSON null into an error.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "scheduledStartTime")

  private val listOfStepAdapter: JsonAdapter<List<Step>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Step::class.java), emptySet(),
      "steps")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "realtime")

  private val transitStartAdapter: JsonAdapter<TransitStart> =
      moshi.adapter(TransitStart::class.java, emptySet(), "transitStart")

  private val nullableFareAdapter: JsonAdapter<Fare?> = moshi.adapter(Fare::class.java, emptySet(),
      "fare")

  override fun fromJson(reader: JsonReader): Trip {
    var provider: String? = null
    var expectedStartTime: OffsetDateTime? = null
    var expectedEndTime: OffsetDateTime? = null
    var scheduledStartTime: OffsetDateTime? = null
    var scheduledEndTime: OffsetDateTime? = null
    var steps: List<Step>? = null
    var realtime: Boolean? = null
    var transitStart: TransitStart? = null
    var durationText: String? = null
    var fare: Fare? = null
    // Fare may legitimately be null, so this flag records whether the key appeared at all. An
    // explicit null then overwrites the Trip's own fare, while a missing key keeps it.
    var fare_set: Boolean = false
    var uuid: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A present but null value fails here with unexpectedNull; an absent key fails later
          // with missingProperty when the Trip is built.
          provider = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("provider",
              "provider", reader)
        }
        // The expected times accept null, so a null value and a missing key both leave the field
        // null.
        1 -> expectedStartTime = nullableOffsetDateTimeAdapter.fromJson(reader)
        2 -> expectedEndTime = nullableOffsetDateTimeAdapter.fromJson(reader)
        3 -> scheduledStartTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scheduledStartTime", "scheduledStartTime", reader)
        4 -> scheduledEndTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("scheduledEndTime", "scheduledEndTime", reader)
        5 -> steps = listOfStepAdapter.fromJson(reader) ?: throw Util.unexpectedNull("steps",
            "steps", reader)
        6 -> realtime = nullableBooleanAdapter.fromJson(reader)
        7 -> transitStart = transitStartAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("transitStart", "transitStart", reader)
        8 -> durationText = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("durationText", "durationText", reader)
        9 -> {
          fare = nullableFareAdapter.fromJson(reader)
          fare_set = true
        }
        10 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only these seven values go through the constructor; the last three are assigned on the built
    // object.
    return Trip(
        provider = provider ?: throw Util.missingProperty("provider", "provider", reader),
        expectedStartTime = expectedStartTime,
        expectedEndTime = expectedEndTime,
        scheduledStartTime = scheduledStartTime ?: throw
        Util.missingProperty("scheduledStartTime", "scheduledStartTime", reader),
        scheduledEndTime = scheduledEndTime ?: throw
        Util.missingProperty("scheduledEndTime", "scheduledEndTime", reader),
        steps = steps ?: throw Util.missingProperty("steps", "steps", reader),
        realtime = realtime,
        transitStart = transitStart ?: throw Util.missingProperty("transitStart", "transitStart",
            reader)
    ).apply {
      // A missing durationText or uuid keeps whatever value Trip gives itself, while a null value
      // already threw in the loop.
      this.durationText = durationText ?: this.durationText

      // For example, "fare": null sets fare to null, but with no fare key the Trip's own value
      // stays.
      this.fare = if (fare_set) fare else this.fare

      this.uuid = uuid ?: this.uuid
    }
  }

  override fun toJson(writer: JsonWriter, value: Trip?) {
    // This adapter is not null-safe by itself; a null Trip must be handled by a nullSafe wrapper.
    if (value == null) {
      throw NullPointerException(
          "value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("provider")
    stringAdapter.toJson(writer, value.provider)
    writer.name("expectedStartTime")
    nullableOffsetDateTimeAdapter.toJson(writer, value.expectedStartTime)
    writer.name("expectedEndTime")
    nullableOffsetDateTimeAdapter.toJson(writer, value.expectedEndTime)
    writer.name("scheduledStartTime")
    offsetDateTimeAdapter.toJson(writer, value.scheduledStartTime)
    writer.name("scheduledEndTime")
    offsetDateTimeAdapter.toJson(writer, value.scheduledEndTime)
    writer.name("steps")
    listOfStepAdapter.toJson(writer, value.steps)
    writer.name("realtime")
    nullableBooleanAdapter.toJson(writer, value.realtime)
    writer.name("transitStart")
    transitStartAdapter.toJson(writer, value.transitStart)
    writer.name("durationText")
    stringAdapter.toJson(writer, value.durationText)
    writer.name("fare")
    nullableFareAdapter.toJson(writer, value.fare)
    writer.name("uuid")
    stringAdapter.toJson(writer, value.uuid)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(")
      append("Trip")
      append(')')
  }
}
