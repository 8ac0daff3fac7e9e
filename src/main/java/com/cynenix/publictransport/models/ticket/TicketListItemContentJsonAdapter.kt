/*
 * Converts TicketListItemContent to and from a JSON object keyed by its six property names.
 * fromJson gathers each value into a nullable local and skips unknown keys. It builds the object
 * only after the JSON object closes, so key order in the input does not matter. toJson writes the
 * same six keys in declaration order, using delegate adapters looked up from the Moshi instance at
 * construction.
 */
package com.cynenix.publictransport.models.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class TicketListItemContentJsonAdapter (moshi: Moshi) : JsonAdapter<TicketListItemContent>() {
  /**
   * The position of each name here is the case number matched in fromJson, so reordering these
   * names means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ticketType", "ticketTariff",
      "startStation", "endStation", "validFrom", "validUntil")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ticketType")
  /**
   * Used for the three optional string fields, whose null results are stored as they are instead
   * of raising unexpectedNull.
   */
  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "ticketTariff")
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

  override fun toString(): String = "GeneratedJsonAdapter(TicketListItemContent)"

  override fun fromJson(reader: JsonReader): TicketListItemContent {
    var ticketType: String? = null
    var ticketTariff: String? = null
    var startStation: String? = null
    var endStation: String? = null
    var validFrom: OffsetDateTime? = null
    var validUntil: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for a name not in the list.
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails at once with unexpectedNull, which
        // names the property and the reader path.
        0 -> ticketType = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("ticketType", "ticketType", reader)
        1 -> ticketTariff = nullableStringAdapter.fromJson(reader)
        2 -> startStation = nullableStringAdapter.fromJson(reader)
        3 -> endStation = nullableStringAdapter.fromJson(reader)
        4 -> validFrom = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("validFrom", "validFrom", reader)
        5 -> validUntil = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("validUntil", "validUntil", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A required key that never appeared fails here with missingProperty. For example, an object
    // without validUntil throws after endObject, while missing tariff or station keys just leave
    // those fields null.
    return TicketListItemContent(ticketType ?: throw Util.missingProperty("ticketType", "ticketType",
        reader), ticketTariff, startStation, endStation, validFrom ?: throw
        Util.missingProperty("validFrom", "validFrom", reader), validUntil ?: throw
        Util.missingProperty("validUntil", "validUntil", reader))
  }

  /**
   * Every key is written even when an optional value is null, and nullableStringAdapter decides
   * how that null is emitted.
   */
  override fun toJson(writer: JsonWriter, value: TicketListItemContent?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticketType")
    stringAdapter.toJson(writer, value.ticketType)
    writer.name("ticketTariff")
    nullableStringAdapter.toJson(writer, value.ticketTariff)
    writer.name("startStation")
    nullableStringAdapter.toJson(writer, value.startStation)
    writer.name("endStation")
    nullableStringAdapter.toJson(writer, value.endStation)
    writer.name("validFrom")
    offsetDateTimeAdapter.toJson(writer, value.validFrom)
    writer.name("validUntil")
    offsetDateTimeAdapter.toJson(writer, value.validUntil)
    writer.endObject()
  }
}
