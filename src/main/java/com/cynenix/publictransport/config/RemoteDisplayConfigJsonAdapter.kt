/*
 * Converts RemoteDisplayConfig to and from a JSON object with one recognized key, "agencies",
 * whose value is an object mapping string keys to DisplayConfig entries. The map adapter is
 * requested from Moshi with a parameterized Map type, so each entry is passed to whatever adapter
 * Moshi holds for DisplayConfig. Unknown names are skipped when reading, and writing emits only
 * "agencies".
 */
package com.cynenix.publictransport.config

import com.squareup.moshi.Types
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RemoteDisplayConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<RemoteDisplayConfig>() {
  private val options: JsonReader.Options = JsonReader.Options.of("agencies")

  private val mapOfStringDisplayConfigAdapter: JsonAdapter<Map<String, DisplayConfig>> =
      moshi.adapter<Map<String, DisplayConfig>>(Types.newParameterizedType(Map::class.java,
      String::class.java, DisplayConfig::class.java), emptySet(), "agencies")

  public override fun fromJson(reader: JsonReader): RemoteDisplayConfig {
    var agencies: Map<String, DisplayConfig>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null "agencies" value throws unexpectedNull here, while a key that never appears
        // throws missingProperty after endObject instead.
        0 -> agencies = mapOfStringDisplayConfigAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("agencies", "agencies", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return  RemoteDisplayConfig (
        agencies = agencies ?: throw Util.missingProperty("agencies", "agencies", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: RemoteDisplayConfig?) {
    // Nullable values must go through nullSafe(), which handles null before this adapter is
    // called.
    if (value_ == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("agencies")
    mapOfStringDisplayConfigAdapter.toJson(writer, value_.agencies)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("RemoteDisplayConfig")
      append(')') }
}
