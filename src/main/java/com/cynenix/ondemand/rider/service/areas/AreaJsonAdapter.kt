/*
 * Converts Area to and from a JSON object with the keys id and geo, handing each value to the
 * String and Polygon adapters taken from Moshi. Reading accepts the keys in any order, skips
 * unknown ones and throws when either key is missing or null. Writing always emits both keys.
 */
package com.cynenix.ondemand.rider.service.areas

import com.cynenix.geojson.Polygon
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AreaJsonAdapter(moshi: Moshi) : JsonAdapter<Area>() {
  /**
   * selectName below returns positions in this list, so reordering it breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "geo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  private val polygonAdapter: JsonAdapter<Polygon> = moshi.adapter(Polygon::class.java, emptySet(), "geo")

  
  override fun fromJson(reader: JsonReader): Area? {
    var id: String? = null
    var geo: Polygon? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> geo = polygonAdapter.fromJson(reader) ?: throw Util.unexpectedNull("geo", "geo",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both checks run only after endObject, so a key counts as present wherever it appears in the
    // object.
    return Area(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        geo = geo ?: throw Util.missingProperty("geo", "geo", reader)
    )
  }

  
  override fun toJson(writer: JsonWriter, value: Area?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("geo")
    polygonAdapter.toJson(writer, value.geo)
    writer.endObject()
  }

  
  override fun toString(): String = "GeneratedJsonAdapter(Area)"
}
