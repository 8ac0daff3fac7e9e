/*
 * Parses and writes TicketBooking JSON with the keys id and tickets, both required. fromJson walks
 * the object once, keeping the last value seen for a repeated key and skipping unknown keys. It
 * then checks that both fields are set before calling the constructor.
 */
package com.cynenix.publictransport.booking.api.v2.model

import com.cynenix.publictransport.models.ticket.Ticket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TicketBookingJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TicketBooking>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "tickets")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "id")

  private val listOfTicketAdapter: JsonAdapter<List<Ticket>> =
      moshi.adapter<List<Ticket>>(Types.newParameterizedType(List::class.java, Ticket::class.java),
      emptySet(), "tickets")

  override fun toString(): String = "GeneratedJsonAdapter(TicketBooking)"

  override fun fromJson(reader: JsonReader): TicketBooking {
    var id: String? = null
    var tickets: List<Ticket>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // id
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // tickets
          tickets = listOfTicketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tickets",
              "tickets", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its variable null and fails with missingProperty; for
    // example, {"id":"a"} throws for tickets.
    return TicketBooking(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        tickets = tickets ?: throw Util.missingProperty("tickets", "tickets",
            reader)
    )
  }

  /**
   * Both keys are written every time; a null TicketBooking itself is rejected unless the adapter
   * is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: TicketBooking?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("tickets")
    listOfTicketAdapter.toJson(writer, value_.tickets)
    writer.endObject()
  }
}
