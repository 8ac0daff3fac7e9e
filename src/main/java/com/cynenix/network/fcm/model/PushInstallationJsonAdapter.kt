/*
 * Reads and writes PushInstallation as a flat JSON object with three required string fields.
 * fromJson matches each name against a prepared option list and keeps each value in a local
 * variable. It builds the object only after the whole JSON object is consumed. toJson writes the
 * fields in a fixed order through one shared string adapter.
 */
package com.cynenix.network.fcm.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * ```kotlin
 * // example payload
 * {
 *   "deviceId": "hd9hsndd0m",
 *   "pushToken": "owiski828ymkuiwg",
 *   "locale": "en-US"
 * }
 * ```
 */
class PushInstallationJsonAdapter(moshi: Moshi) : JsonAdapter<PushInstallation>() {
  /**
   * The indexes here must match the when branches in fromJson: 0 is deviceId, 1 is pushToken and 2
   * is locale.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
    "deviceId",
    "pushToken",
    "locale"
  )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  override fun fromJson(reader: JsonReader): PushInstallation? {
    var deviceId: String? = null
    var pushToken: String? = null
    var locale: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId",
            "deviceId", reader)
        1 -> pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pushToken",
            "pushToken", reader)
        2 -> locale = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locale",
            "locale", reader)
        -1 -> {
          // An unknown key gives -1, and skipping both its name and its value keeps the reader
          // aligned, so an extra "version" field is simply ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is present with a null value fails above as an unexpected null, while a key that
    // never appears fails here as a missing property.
    return PushInstallation(
      deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
      pushToken = pushToken ?: throw Util.missingProperty("pushToken", "pushToken", reader),
      locale = locale ?: throw Util.missingProperty("locale", "locale", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PushInstallation?) {
    if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("deviceId")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("pushToken")
    stringAdapter.toJson(writer, value.pushToken)
    writer.name("locale")
    stringAdapter.toJson(writer, value.locale)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PushInstallation)"
}
