/*
 * Converts UserDialogOutcome to and from a JSON object that holds a buttonId string and an options
 * array. The list adapter is built from a parameterized List type, so each element goes through
 * Moshi's adapter for UserDialogOption. Both keys are required and must be non-null on read,
 * unknown keys are skipped, and an empty array gives an empty list. Writing emits buttonId and
 * then options.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

/**
 * Generated adapter for JSON (de)serialization of [UserDialogOutcome].
 */
public class UserDialogOutcomeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserDialogOutcome>() {
  public val options: JsonReader.Options = JsonReader.Options.of("buttonId", "options")

  public val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "buttonId")

  public val listOfUserDialogOptionAdapter: JsonAdapter<List<UserDialogOption>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      UserDialogOption::class.java), emptySet(), "options")

  override fun fromJson(reader: JsonReader): UserDialogOutcome {
    var buttonId: String? = null
    var options: List<UserDialogOption>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // The this. qualifier is required because the local options declared above shadows the
      // name-table property, and without it the List would be passed to selectName and fail to
      // compile.
      when (reader.selectName(this.options)) {
        0 -> {
            buttonId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buttonId",
                "buttonId", reader)
        }

        1 -> {
            // Error messages here name the property options_, while the JSON key reads options.
            options = listOfUserDialogOptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("options_",
                "options", reader)
        }

        -1 -> {
          // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, {"buttonId":"ok","options":[]} yields UserDialogOutcome("ok", emptyList()),
    // while leaving out the options key throws missingProperty.
    val result = UserDialogOutcome(
        buttonId = buttonId ?: throw Util.missingProperty("buttonId", "buttonId", reader),
        options = options ?: throw Util.missingProperty("options_", "options", reader)
    )

    return result
  }

  override fun toJson(writer: JsonWriter, value: UserDialogOutcome?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("buttonId")
    stringAdapter.toJson(writer, value.buttonId)

    writer.name("options")
    // Each option is written as an object with id and value keys, in list order.
    listOfUserDialogOptionAdapter.toJson(writer, value.options)

    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(UserDialogOutcome)"
}
