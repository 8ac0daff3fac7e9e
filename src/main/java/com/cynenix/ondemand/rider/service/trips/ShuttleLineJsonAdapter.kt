/*
 * Converts ShuttleLine to and from JSON objects with Moshi. fromJson matches each name against a
 * fixed option list and reads values through a string adapter and a HexColor-qualified int
 * adapter. It records which optional colors were present in a bit mask. It then builds the object
 * through a reflectively found defaults constructor, cached after first use, so absent colors take
 * their declared defaults. toJson writes all three names in declaration order.
 */
package com.cynenix.ondemand.rider.service.trips

import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * ```
 * @JsonClass(generateAdapter = true)
 * data class ShuttleLine(
 *     val longName: String,
 *     @HexColor
 *     val backgroundColor: Int? = null,
 *     @HexColor
 *     val foregroundColor: Int? = null
 * )
 * ```
 */
internal class ShuttleLineJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ShuttleLine>() {
  /**
   * Indices 0, 1 and 2 of these names are the branches of the when in fromJson, so their order
   * must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longName", "backgroundColor",
      "foregroundColor")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "longName")

  // The qualifier annotations are read back from this field by its name.
  @field:HexColor
  private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, Types.getFieldJsonQualifierAnnotations(
      ShuttleLineJsonAdapter::class.java, "nullableIntAtHexColorAdapter"), "backgroundColor")

  @Volatile
  private var constructorRef: Constructor<ShuttleLine>? = null

  override fun fromJson(reader: JsonReader): ShuttleLine {
    var longName: String? = null
    var backgroundColor: Int? = null
    var foregroundColor: Int? = null
    // All bits start set, and clearing bit 1 or bit 2 marks backgroundColor or foregroundColor as
    // read. With only backgroundColor in the input, -1 and 0xfffffffd leaves bit 2 set, so
    // foregroundColor falls back to its null default.
    var mask0 = -1
    var _reader: JsonReader = reader
    _reader.beginObject()
    while (_reader.hasNext()) {
      when (_reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          _reader.skipName()
          _reader.skipValue()
        }
        0 -> {
          // A JSON null for longName throws here, while a missing longName is only caught when the
          // object is built.
          longName = stringAdapter.fromJson(_reader) ?: throw
              Util.unexpectedNull("longName", "longName", _reader)
        }
        1 -> {
          // An explicit JSON null still clears the bit, so the color is passed in as null rather
          // than defaulted.
          backgroundColor = nullableIntAtHexColorAdapter.fromJson(_reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          foregroundColor = nullableIntAtHexColorAdapter.fromJson(_reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    _reader.endObject()
    // The synthetic defaults constructor fills in properties whose mask bit is still set.
    val localConstructor: Constructor<ShuttleLine> = this.constructorRef ?:
      ShuttleLine::class.java.getDeclaredConstructor(String::class.java,
        Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
      .also { this.constructorRef = it }
    return localConstructor.newInstance(
        longName ?: throw Util.missingProperty("longName", "longName", reader),
        backgroundColor,
        foregroundColor,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ShuttleLine?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longName")
    stringAdapter.toJson(writer, value.longName)
    writer.name("backgroundColor")
    nullableIntAtHexColorAdapter.toJson(writer, value.backgroundColor)
    writer.name("foregroundColor")
    nullableIntAtHexColorAdapter.toJson(writer, value.foregroundColor)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("ShuttleLine").append(')') }
}
