/*
 * Converts NetworkPlanDownloadCacheModel to and from a JSON object with Moshi. fromJson reads
 * fields in any order, skips unknown names and rejects explicit nulls. It records in a bit mask
 * which of the two defaulted fields appeared. It then builds the object through a reflected
 * default-arguments constructor that is looked up once and cached. toJson writes all five fields,
 * so its output reads back with no defaults applied.
 */
package com.cynenix.publictransport.screens.networkplan.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class NetworkPlanDownloadCacheModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<NetworkPlanDownloadCacheModel>() {
  /**
   * Each name's position here is the index selectName returns, so the when branches below depend
   * on this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("key", "etag", "fileName",
      "downloadId", "downloadLocalUriString")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "downloadId")

  /**
   * Volatile makes a constructor stored by one thread visible to others; a race only repeats the
   * same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<NetworkPlanDownloadCacheModel>? = null

  override fun fromJson(reader: JsonReader): NetworkPlanDownloadCacheModel {
    var key: String? = null
    var etag: String? = null
    var fileName: String? = null
    var downloadId: Long = 0L
    var downloadLocalUriString: String? = null
    // All bits start set, meaning "use the default"; the bit at a parameter's index is cleared
    // once that field is read. JSON with only key, etag and fileName leaves bits 3 and 4 set,
    // giving downloadId -1 and an empty downloadLocalUriString.
    var mask0 = -1
    reader.beginObject()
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
          etag = stringAdapter.fromJson(reader)
          if (etag == null) {
            throw Util.unexpectedNull("etag", "etag", reader)
          }
        }
        2 -> {
          fileName = stringAdapter.fromJson(reader)
          if (fileName == null) {
            throw Util.unexpectedNull("fileName", "fileName", reader)
          }
        }
        3 -> {
          downloadId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadId",
              "downloadId", reader)
          // Clears bit 3, the downloadId parameter, so the constructor keeps the parsed value.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          downloadLocalUriString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloadLocalUriString", "downloadLocalUriString", reader)
          // Clears bit 4, the downloadLocalUriString parameter.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
}
      }
    }
    reader.endObject()
    var localConstructorRef = constructorRef
    // The signature mirrors the class's five fields plus the int mask and marker, so adding or
    // reordering fields breaks this lookup.
    if (localConstructorRef == null) {
      // Look up and cache the synthetic constructor that applies the default values
      localConstructorRef =
          NetworkPlanDownloadCacheModel::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Long::class.javaPrimitiveType!!,
          String::class.java, Integer::class.javaPrimitiveType!!, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    // Absent required fields throw missingProperty here; explicit nulls already threw
    // unexpectedNull. The placeholder 0L or null passed for an absent defaulted field is ignored
    // because its mask bit is still set.
    return localConstructorRef!!.newInstance(key ?: throw Util.missingProperty("key", "key", reader),
        etag ?: throw Util.missingProperty("etag", "etag", reader), fileName ?: throw
        Util.missingProperty("fileName", "fileName", reader), downloadId,
        downloadLocalUriString, mask0, /* DefaultConstructorMarker */ null)
  }

  override fun toJson(writer: JsonWriter, value: NetworkPlanDownloadCacheModel?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value.key)
    writer.name("etag")
    stringAdapter.toJson(writer, value.etag)
    writer.name("fileName")
    stringAdapter.toJson(writer, value.fileName)
    writer.name("downloadId")
    longAdapter.toJson(writer, value.downloadId)
    writer.name("downloadLocalUriString")
    stringAdapter.toJson(writer, value.downloadLocalUriString)
    writer.endObject()
  }

  override fun toString(): String = buildString(66) {
      append("GeneratedJsonAdapter(").append("NetworkPlanDownloadCacheModel").append(')')
    }
}
