/*
 * Converts MspOperationAreaConfiguration to and from JSON, reading both colors through one
 * @HexColor-qualified integer adapter. Reading records which keys appeared in a bit mask, then
 * calls the Kotlin defaults constructor so that absent properties take their declared defaults.
 * That constructor is looked up by reflection once and cached.
 */
package com.cynenix.mobility.config

import com.cynenix.injection.qualifiers.HexColor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MspOperationAreaConfigurationJsonAdapter(moshi: Moshi) :
    JsonAdapter<MspOperationAreaConfiguration>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fillColor", "strokeColor")

  // The qualifier is read back from this field by name.
  @field:HexColor
  private val nullableIntAtHexColorAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType,
      Types.getFieldJsonQualifierAnnotations(MspOperationAreaConfigurationJsonAdapter::class.java,
      "nullableIntAtHexColorAdapter"), "fillColor")

  @Volatile
  private var constructorRef: Constructor<MspOperationAreaConfiguration>? = null

  override fun fromJson(reader: JsonReader): MspOperationAreaConfiguration {
    var fillColor: Int? = null
    var strokeColor: Int? = null
    // All bits start set. Each bit still set when the object ends tells the constructor to use the
    // default for that parameter: bit 0 is fillColor and bit 1 is strokeColor.
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fillColor = nullableIntAtHexColorAdapter.fromJson(reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          strokeColor = nullableIntAtHexColorAdapter.fromJson(reader)

          // Example: if only strokeColor is present, mask0 becomes -1 and 0xfffffffd, which is -3.
          // Bit 0 stays set, so fillColor falls back to its default of null.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Concurrent first calls may each resolve and store the constructor, and each of them resolves
    // the same signature.
    val localConstructor: Constructor<MspOperationAreaConfiguration> = this.constructorRef ?:
        MspOperationAreaConfiguration::class.java.getDeclaredConstructor(Int::class.javaObjectType,
        Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    return localConstructor.newInstance(
        fillColor,
        strokeColor,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: MspOperationAreaConfiguration?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fillColor")
    nullableIntAtHexColorAdapter.toJson(writer, value.fillColor)
    writer.name("strokeColor")
    nullableIntAtHexColorAdapter.toJson(writer, value.strokeColor)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(MspOperationAreaConfiguration)"
}
