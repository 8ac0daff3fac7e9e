/*
 * Converts RendererOptions to and from a JSON object, mapping the keys tmsCustomerCode,
 * tmsPurchaseId and tmsHost to customerCode, ticketId and host. fromJson keeps each value in a
 * nullable local while it scans the keys, so key order does not matter and a repeated key keeps
 * its last value. It builds the object only after the JSON object closes, and toJson writes the
 * three keys in a fixed order.
 */
package com.cynenix.publictransport.models.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RendererOptionsJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RendererOptions>() {
  /**
   * The option indices 0, 1 and 2 match the when branches in fromJson, so reordering these names
   * changes which field each key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tmsCustomerCode",
      "tmsPurchaseId", "tmsHost")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "customerCode")

  override fun toString(): String = "GeneratedJsonAdapter(RendererOptions)"

  override fun fromJson(reader: JsonReader): RendererOptions {
    var customerCode: String? = null
    var ticketId: String? = null
    var host: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> customerCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("customerCode", "tmsCustomerCode", reader)
        1 -> ticketId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ticketId",
            "tmsPurchaseId", reader)
        2 -> host = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("host", "tmsHost",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit JSON null has already failed with unexpectedNull. A key that never appeared
    // leaves its local null and fails here with an error naming both the property and its JSON
    // key.
    return RendererOptions(
        customerCode = customerCode ?: throw Util.missingProperty("customerCode",
            "tmsCustomerCode", reader),
        ticketId = ticketId ?: throw Util.missingProperty("ticketId", "tmsPurchaseId", reader),
        host = host ?: throw Util.missingProperty("host", "tmsHost", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: RendererOptions?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tmsCustomerCode")
    stringAdapter.toJson(writer, value.customerCode)
    writer.name("tmsPurchaseId")
    stringAdapter.toJson(writer, value.ticketId)
    writer.name("tmsHost")
    stringAdapter.toJson(writer, value.host)
    writer.endObject()
  }
}
