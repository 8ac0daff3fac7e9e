/*
 * Reads and writes UserDialogOption as a two-key JSON object, using string and boolean adapters
 * obtained once from Moshi. fromJson collects id and value into nullable locals in any key order
 * and skips unknown keys. It throws if either key holds a JSON null or is missing, so both keys
 * are required.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Generated adapter for JSON (de)serialization of [UserDialogOption].
 */
public class UserDialogOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserDialogOption>() {
  public val options: JsonReader.Options = JsonReader.Options.of("id", "value")

  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "value")

  override fun fromJson(reader: JsonReader): UserDialogOption {
    var id: String? = null
    // Error messages for this field cite the property as value_ alongside the JSON key value.
    var value_: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                "id", reader)
        }

        1 -> {
            // A JSON null here throws at once instead of defaulting to false.
            value_ = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_",
                "value", reader)
        }

        -1 -> {
          // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, {"id":"x"} alone throws missingProperty for value, while
    // {"id":"x","value":true,"extra":1} builds UserDialogOption("x", true) after skipping extra.
    val result = UserDialogOption(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        value = value_ ?: throw Util.missingProperty("value_", "value", reader)
    )

    return result
  }

  override fun toJson(writer: JsonWriter, value: UserDialogOption?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)

    writer.name("value")
    booleanAdapter.toJson(writer, value.value)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UserDialogOption)"
}
