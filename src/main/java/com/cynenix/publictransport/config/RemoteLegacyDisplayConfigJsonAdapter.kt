/*
 * Converts RemoteLegacyDisplayConfig to and from a JSON object whose "agencies" value maps string
 * keys to LegacyDisplayConfig entries. It follows the same steps as the RemoteDisplayConfig
 * adapter, but its map adapter resolves the nested LegacyDisplayConfig type, so each entry's
 * "ticket" is read as a TicketDisplay. Reading keeps the last "agencies" value, skips unknown
 * names, and requires the key to be present and non-null.
 */
package com.cynenix.publictransport.config

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemoteLegacyDisplayConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteLegacyDisplayConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agencies")

  private
      /**
       * Resolved once in the constructor, so Moshi must already be able to build an adapter for
       * LegacyDisplayConfig at the time this adapter is created.
       */
      val mapOfStringLegacyDisplayConfigAdapter: JsonAdapter<Map<String, RemoteLegacyDisplayConfig.LegacyDisplayConfig>>
      = moshi.adapter<Map<String, RemoteLegacyDisplayConfig.LegacyDisplayConfig>>(Types.newParameterizedType(Map::class.java,
      String::class.java, RemoteLegacyDisplayConfig.LegacyDisplayConfig::class.java), emptySet(),
      "agencies")

  public override fun fromJson(reader: JsonReader): RemoteLegacyDisplayConfig {
    var agencies: Map<String, RemoteLegacyDisplayConfig.LegacyDisplayConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> agencies = mapOfStringLegacyDisplayConfigAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("agencies", "agencies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return  RemoteLegacyDisplayConfig (
        agencies = agencies ?: throw Util.missingProperty("agencies", "agencies", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteLegacyDisplayConfig?) {
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agencies")
    // The map adapter writes the map as a nested JSON object with one name per agency key.
    mapOfStringLegacyDisplayConfigAdapter.toJson(writer, value_.agencies)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("RemoteLegacyDisplayConfig")
      append(')') }
}
