/*
 * Converts a Journey to and from a JSON object with Moshi. The constructor resolves one delegate
 * adapter per field type. fromJson matches each key against the options table by index, keeps the
 * decoded value in a local variable, and builds the Journey only after the whole object has been
 * read. toJson writes all twelve keys in the same order. Required fields throw when their value is
 * JSON null or the key is absent, while expectedArrivalTime, expectedDepartureTime and platform
 * may be null or missing.
 */
package com.cynenix.publictransport.screens.departuredetails

import com.cynenix.publictransport.screens.stationmonitor.DepartureStatus
import com.cynenix.publictransport.screens.stationmonitor.Info
import com.cynenix.publictransport.screens.stationmonitor.Line
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class JourneyJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Journey>() {

  /**
   * The position of each name here is the index that selectName returns, and the when branches in
   * fromJson depend on it: stopId is 0 and icons is 11. If this list is reordered without changing
   * those branches, values are stored in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stopId", "name", "location",
      "arrivalTime", "expectedArrivalTime", "departureTime", "expectedDepartureTime", "platform",
      "lines", "status", "infos", "icons")

  /**
   * One adapter serves both stopId and name, even though it is labelled with stopId.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "stopId")

  private val listOfDoubleAdapter: JsonAdapter<List<Double>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Double::class.javaObjectType), emptySet(), "location")

  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "arrivalTime")

  /**
   * This resolves the same OffsetDateTime type as the adapter above. Declaring the result as
   * nullable lets fromJson keep a null result instead of throwing.
   */
  private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "expectedArrivalTime")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "platform")

  private val listOfLineAdapter: JsonAdapter<List<Line>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Line::class.java), emptySet(), "lines")

  private val departureStatusAdapter: JsonAdapter<DepartureStatus> =
      moshi.adapter(DepartureStatus::class.java, emptySet(), "status")

  private val listOfInfoAdapter: JsonAdapter<List<Info>> = moshi.adapter(Types.newParameterizedType(
      List::class.java, Info::class.java), emptySet(), "infos")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "icons")

  /**
   * If a key appears twice, the later value overwrites the earlier one, because each branch simply
   * reassigns its local. For example, "stopId":"a" followed by "stopId":"b" yields "b".
   */
  override fun fromJson(reader: JsonReader): Journey {
    var stopId: String? = null
    var name: String? = null
    var location: List<Double>? = null
    var arrivalTime: OffsetDateTime? = null
    var expectedArrivalTime: OffsetDateTime? = null
    var departureTime: OffsetDateTime? = null
    var expectedDepartureTime: OffsetDateTime? = null
    var platform: String? = null
    var lines: List<Line>? = null
    var status: DepartureStatus? = null
    var infos: List<Info>? = null
    var icons: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the index of the key in options, or -1 for any name not listed there.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails here, at the offending key. An absent key
        // is caught only after the loop.
        0 -> stopId = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("stopId", "stopId", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> location = listOfDoubleAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("location", "location", reader)
        3 -> arrivalTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
        // Optional fields take whatever the delegate returns, null included, with no check.
        4 -> expectedArrivalTime = nullableOffsetDateTimeAdapter.fromJson(reader)
        5 -> departureTime = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("departureTime", "departureTime", reader)
        6 -> expectedDepartureTime = nullableOffsetDateTimeAdapter.fromJson(reader)
        7 -> platform = nullableStringAdapter.fromJson(reader)

        8 -> lines = listOfLineAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("lines", "lines", reader)
        9 -> status = departureStatusAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("status", "status", reader)
        10 -> infos = listOfInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("infos", "infos", reader)
        11 -> icons = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("icons", "icons", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // The object must be fully consumed before construction, so the reader stays positioned after
    // the closing brace even when a missing-property exception follows.
    reader.endObject()
    // Required locals that are still null mean the key never appeared, and the first missing one
    // in argument order is reported. The three optional fields pass through as null when absent.
    return Journey(stopId ?: throw Util.missingProperty("stopId", "stopId", reader),
        name ?: throw Util.missingProperty("name", "name", reader), location ?: throw
    Util.missingProperty("location", "location", reader), arrivalTime ?: throw
    Util.missingProperty("arrivalTime", "arrivalTime", reader), expectedArrivalTime,
        departureTime ?: throw Util.missingProperty("departureTime", "departureTime", reader),
        expectedDepartureTime, platform,
        lines ?: throw Util.missingProperty("lines", "lines", reader), status ?: throw
    Util.missingProperty("status", "status", reader), infos ?: throw
    Util.missingProperty("infos", "infos", reader), icons ?: throw
    Util.missingProperty("icons", "icons", reader))
  }

  /**
   * Keys are written in the same order as options, so the output can be read back by fromJson. A
   * null Journey is rejected rather than written.
   */
  override fun toJson(writer: JsonWriter, value: Journey?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stopId")
    stringAdapter.toJson(writer, value.stopId)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("location")
    listOfDoubleAdapter.toJson(writer, value.location)
    writer.name("arrivalTime")
    offsetDateTimeAdapter.toJson(writer, value.arrivalTime)
    writer.name("expectedArrivalTime")
    nullableOffsetDateTimeAdapter.toJson(writer, value.expectedArrivalTime)
    writer.name("departureTime")
    offsetDateTimeAdapter.toJson(writer, value.departureTime)
    writer.name("expectedDepartureTime")
    nullableOffsetDateTimeAdapter.toJson(writer, value.expectedDepartureTime)
    writer.name("platform")
    nullableStringAdapter.toJson(writer, value.platform)
    writer.name("lines")
    listOfLineAdapter.toJson(writer, value.lines)
    writer.name("status")
    departureStatusAdapter.toJson(writer, value.status)
    writer.name("infos")
    listOfInfoAdapter.toJson(writer, value.infos)
    writer.name("icons")
    listOfStringAdapter.toJson(writer, value.icons)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(Journey)"
  }
}
