/*
 * Converts Flags to and from a JSON object with three optional booleans, using Moshi. fromJson
 * starts every field at null, fills the ones it finds and skips unknown names, so an empty object
 * yields a Flags with all three null. toJson always writes all three names in a fixed order,
 * passing nulls through the same adapter.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class FlagsJsonAdapter(moshi: Moshi) : JsonAdapter<Flags>() {
  /**
   * selectName returns the position in this list, which the when branches below use as 0, 1 and 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accountLinking",
      "displayMembership", "accountLinkingQRCode")

  /**
   * One nullable Boolean adapter serves all three fields; the name passed is only the first
   * field's.
   */
  private val nullableBooleanAdapter: JsonAdapter<kotlin.Boolean?> =
      moshi.adapter(kotlin.Boolean::class.javaObjectType, emptySet(), "accountLinking")

  public override fun fromJson(reader: JsonReader): Flags {
    var accountLinking: kotlin.Boolean? = null
    var displayMembership: kotlin.Boolean? = null
    var accountLinkingQRCode: kotlin.Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null or absent key leaves the field null without an error; a repeated key keeps
        // its last value.
        0 -> accountLinking = nullableBooleanAdapter.fromJson(reader)
        1 -> displayMembership = nullableBooleanAdapter.fromJson(reader)
        2 -> accountLinkingQRCode = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Flags(
        accountLinking = accountLinking,
        displayMembership = displayMembership,
        accountLinkingQRCode = accountLinkingQRCode
    )
  }

  public override fun toJson(writer: JsonWriter, value_: Flags?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accountLinking")
    // A null flag still goes through the adapter; whether a JSON null appears depends on the
    // writer's serializeNulls setting.
    nullableBooleanAdapter.toJson(writer, value_.accountLinking)
    writer.name("displayMembership")
    nullableBooleanAdapter.toJson(writer, value_.displayMembership)
    writer.name("accountLinkingQRCode")
    nullableBooleanAdapter.toJson(writer, value_.accountLinkingQRCode)
    writer.endObject()
  }

  public override fun toString(): kotlin.String = "GeneratedJsonAdapter(Flags)"
}
