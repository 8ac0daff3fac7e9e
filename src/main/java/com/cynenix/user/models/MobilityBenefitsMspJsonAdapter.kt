/*
 * Moshi adapter that maps a JSON object with name and logoUrl keys to MobilityBenefitsMsp and
 * back. fromJson reads keys in any order into locals, skips unrecognised ones and builds the value
 * once the object ends, while toJson writes both names.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class MobilityBenefitsMspJsonAdapter(moshi: Moshi) : JsonAdapter<MobilityBenefitsMsp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "logoUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "name")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "logoUrl")

  override fun toString(): String = "GeneratedJsonAdapter(MobilityBenefitsMsp)"

  override fun fromJson(reader: JsonReader): MobilityBenefitsMsp {
    var name: String? = null
    var logoUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for name fails here with unexpectedNull; if name is simply absent, the check
        // after endObject throws missingProperty instead, so {"logoUrl":"x"} reaches the
        // constructor call with name still null.
        0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        // logoUrl may be absent or null, and either way it stays null.
        1 -> logoUrl = nullableStringAdapter.fromJson(reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MobilityBenefitsMsp(
        name = name ?: throw Util.missingProperty("name", "name", reader),
        logoUrl = logoUrl)
  }

  override fun toJson(writer: JsonWriter, value: MobilityBenefitsMsp?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      }
      writer.beginObject()
      writer.name("name")
      stringAdapter.toJson(writer, value.name)

      writer.name("logoUrl")
      nullableStringAdapter.toJson(writer, value.logoUrl)

      writer.endObject()
  }
}
