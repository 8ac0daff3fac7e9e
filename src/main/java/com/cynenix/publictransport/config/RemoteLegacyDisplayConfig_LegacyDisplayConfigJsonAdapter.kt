/*
 * Converts the nested LegacyDisplayConfig to and from a JSON object whose "ticket" value becomes
 * its ticketDisplay property, handing that value to Moshi's TicketDisplay adapter. Reading accepts
 * names in any order, skips unrecognized ones, and throws if "ticket" is null or absent. Writing
 * emits only "ticket".
 */
package com.cynenix.publictransport.config

import com.cynenix.publictransport.config.RemoteLegacyDisplayConfig.LegacyDisplayConfig
import com.cynenix.publictransport.models.ticket.TicketDisplay
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemoteLegacyDisplayConfig_LegacyDisplayConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteLegacyDisplayConfig.LegacyDisplayConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ticket")

  private val ticketDisplayAdapter: JsonAdapter<TicketDisplay> =
      moshi.adapter<TicketDisplay>(TicketDisplay::class.java, emptySet(), "ticketDisplay")

  public override fun fromJson(reader: JsonReader): LegacyDisplayConfig {
    var ticketDisplay: TicketDisplay? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Errors name both the Kotlin property ticketDisplay and the JSON key ticket, because the
        // @Json annotation makes the two differ.
        0 -> ticketDisplay = ticketDisplayAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("ticketDisplay", "ticket", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"ticket": {...}, "extra": 1} yields one LegacyDisplayConfig, while {"extra":
    // 1} throws missingProperty here.
    return  LegacyDisplayConfig (
        ticketDisplay = ticketDisplay ?: throw Util.missingProperty("ticketDisplay", "ticket",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LegacyDisplayConfig?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ticket")
    ticketDisplayAdapter.toJson(writer, value_.ticketDisplay)
    writer.endObject()
  }

  /**
   * The number passed to buildString only sets the builder's initial capacity.
   */
  public override fun toString(): String = buildString(67) {
      append("GeneratedJsonAdapter(").append("RemoteLegacyDisplayConfig.LegacyDisplayConfig")
      append(')') }
}
