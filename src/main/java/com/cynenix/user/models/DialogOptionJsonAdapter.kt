/*
 * Converts DialogOption to and from a JSON object with a string "id" and a boolean "value", using
 * Moshi. fromJson reads the members in any order into local variables and builds the object only
 * after the closing brace, so both fields must be present by then. toJson writes the same two
 * names in a fixed order. Both nested adapters come from the Moshi instance given to the
 * constructor.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DialogOptionJsonAdapter(moshi: Moshi) : JsonAdapter<DialogOption>() {
  /**
   * The position of each name is what selectName returns, so 0 is "id" and 1 is "value" in the
   * when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "value")

  private val stringAdapter: JsonAdapter<kotlin.String> = moshi.adapter(kotlin.String::class.java,
      emptySet(), "id")

  private val booleanAdapter: JsonAdapter<kotlin.Boolean> =
      moshi.adapter(kotlin.Boolean::class.javaPrimitiveType, emptySet(), "value")

  public override fun fromJson(reader: JsonReader): DialogOption {
    var id: kotlin.String? = null
    var value: kotlin.Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws instead of being stored, and a repeated key keeps its last value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> value = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("value_", "value", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key throws here; for example {"id":"a"} fails because "value" never arrived.
    return DialogOption(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        value = value ?: throw Util.missingProperty("value_", "value", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DialogOption?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("value")
    booleanAdapter.toJson(writer, value_.value)
    writer.endObject()
  }

  public override fun toString(): kotlin.String = "GeneratedJsonAdapter(DialogOption)"
}
