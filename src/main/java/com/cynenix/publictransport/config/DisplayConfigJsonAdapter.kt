/*
 * Converts DisplayConfig to and from a JSON object whose only recognized key, "ticket", holds an
 * HtmlTicketDisplay that is handled by a nested adapter obtained from Moshi. Reading loops over
 * the object's names, keeps the "ticket" value and skips any other name along with its value.
 * Writing always emits exactly that one key.
 */
package com.cynenix.publictransport.config

import com.cynenix.publictransport.models.ticket.html.HtmlTicketDisplay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DisplayConfigJsonAdapter(moshi: Moshi) : JsonAdapter<DisplayConfig>() {
  /**
   * selectName returns index 0 for "ticket" from this list, so adding names here shifts the
   * indexes the when branches below must match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("ticket")

  private val htmlTicketDisplayAdapter: JsonAdapter<HtmlTicketDisplay> =
      moshi.adapter<HtmlTicketDisplay>(HtmlTicketDisplay::class.java, emptySet(), "ticketDisplay")

  public override fun fromJson(reader: JsonReader): DisplayConfig {
    var ticketDisplay: HtmlTicketDisplay? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for "ticket" fails here at once rather than later as a missing property, and
        // a repeated key keeps the last value read.
        0 -> ticketDisplay = htmlTicketDisplayAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ticketDisplay", "ticket", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return  DisplayConfig (
        ticketDisplay = ticketDisplay ?: throw Util.missingProperty("ticketDisplay", "ticket",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DisplayConfig?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticket")
    htmlTicketDisplayAdapter.toJson(writer, value_.ticketDisplay)
    writer.endObject()
  }

  public override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("DisplayConfig").append(')')
    }
}
