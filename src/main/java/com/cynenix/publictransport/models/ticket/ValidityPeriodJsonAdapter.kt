/*
 * Converts ValidityPeriod to and from a JSON object with the keys from and until, both required.
 * Values are parsed into locals in any key order, unknown keys are skipped, and the object is
 * built only once the JSON object is closed.
 */
package com.cynenix.publictransport.models.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class ValidityPeriodJsonAdapter (moshi: Moshi) : JsonAdapter<ValidityPeriod>() {
  private val options: JsonReader.Options = JsonReader.Options.of("from", "until")

  /**
   * One OffsetDateTime adapter serves both fields.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "from")

  override fun toString(): String = "GeneratedJsonAdapter(ValidityPeriod)"

  override fun fromJson(reader: JsonReader): ValidityPeriod {
    var from: OffsetDateTime? = null
    var until: OffsetDateTime? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> from = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("from", "from", reader)
        1 -> until = offsetDateTimeAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("until", "until", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key never seen in the object throws missingProperty here, while an explicit null was
    // already rejected in the loop with unexpectedNull.
    return ValidityPeriod(
        from = from ?: throw Util.missingProperty("from", "from", reader),
        until = until ?: throw Util.missingProperty("until", "until", reader)
    )
  }

  /**
   * Null input throws instead of writing JSON null, and the output always has from followed by
   * until.
   */
  override fun toJson(writer: JsonWriter, value: ValidityPeriod?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("from")
    offsetDateTimeAdapter.toJson(writer, value.from)
    writer.name("until")
    offsetDateTimeAdapter.toJson(writer, value.until)
    writer.endObject()
  }
}
