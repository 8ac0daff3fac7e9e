/*
 * Converts NetworkPlan to and from a JSON object with Moshi. fromJson accepts the seven fields in
 * any order and skips unknown names. It throws on any null or absent field, since the data class
 * declares no defaults. toJson writes every field back in a fixed order. Timestamps go through
 * whatever OffsetDateTime adapter the supplied Moshi instance provides.
 */
package com.cynenix.publictransport.screens.networkplan.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import org.threeten.bp.OffsetDateTime

class NetworkPlanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkPlan>() {
  /**
   * selectName returns indices in this order, which must stay aligned with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "title", "etag", "size",
      "assetUrl", "thumbnailUrl", "validFrom")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  /**
   * Moshi has no built-in OffsetDateTime adapter, so constructing this adapter fails unless the
   * given Moshi instance has one registered.
   */
  private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime> =
      moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

  override fun fromJson(reader: JsonReader): NetworkPlan {
    var key: String? = null
    var title: String? = null
    var etag: String? = null
    var size: String? = null
    var assetUrl: String? = null
    var thumbnailUrl: String? = null
    var validFrom: OffsetDateTime? = null
    reader.beginObject()
    // A name repeated in the input overwrites the earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          key = stringAdapter.fromJson(reader)
          if (key == null) {
            throw Util.unexpectedNull("key", "key", reader)
          }
        }
        1 -> {
          title = stringAdapter.fromJson(reader)
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
        }
        2 -> {
          etag = stringAdapter.fromJson(reader)
          if (etag == null) {
            throw Util.unexpectedNull("etag", "etag", reader)
          }
        }
        3 -> {
          size = stringAdapter.fromJson(reader)
          if (size == null) {
            throw Util.unexpectedNull("size", "size", reader)
          }
        }
        4 -> {
          assetUrl = stringAdapter.fromJson(reader)
          if (assetUrl == null) {
            throw Util.unexpectedNull("assetUrl", "assetUrl", reader)
          }
        }
        5 -> {
          thumbnailUrl = stringAdapter.fromJson(reader)
          if (thumbnailUrl == null) {
            throw Util.unexpectedNull("thumbnailUrl", "thumbnailUrl", reader)
          }
        }
        6 -> {
          validFrom = offsetDateTimeAdapter.fromJson(reader)
          // An explicit JSON null reports unexpectedNull here, distinct from the missingProperty
          // thrown after the loop for a field that never appeared.
          if (validFrom == null) {
            throw Util.unexpectedNull("validFrom", "validFrom", reader)
          }
        }
        else -> {
}
      }
    }
    reader.endObject()
    // The elvis checks run in declaration order, so only the first absent field is reported: input
    // lacking both title and size fails on title.
    return NetworkPlan(
        key = key ?: throw Util.missingProperty("key", "key", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        etag = etag ?: throw Util.missingProperty("etag", "etag", reader),
        size = size ?: throw Util.missingProperty("size", "size", reader),
        assetUrl = assetUrl ?: throw Util.missingProperty("assetUrl", "assetUrl", reader),
        thumbnailUrl = thumbnailUrl ?: throw Util.missingProperty("thumbnailUrl", "thumbnailUrl",
                reader),
        validFrom = validFrom ?: throw Util.missingProperty("validFrom", "validFrom", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: NetworkPlan?) {
    // Only non-null values are accepted; callers needing null output must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("etag")
    stringAdapter.toJson(writer, value.etag)
    writer.name("size")
    stringAdapter.toJson(writer, value.size)
    writer.name("assetUrl")
    stringAdapter.toJson(writer, value.assetUrl)
    writer.name("thumbnailUrl")
    stringAdapter.toJson(writer, value.thumbnailUrl)
    writer.name("validFrom")
    // The text form of validFrom is whatever the registered OffsetDateTime adapter produces, which
    // fromJson must be able to parse back.
    offsetDateTimeAdapter.toJson(writer, value.validFrom)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("NetworkPlan").append(')')
    }
}
