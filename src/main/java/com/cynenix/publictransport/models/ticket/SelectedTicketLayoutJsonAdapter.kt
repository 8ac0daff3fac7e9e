/*
 * Converts SelectedTicketLayout to and from the JSON keys id and renderer. If renderer is absent,
 * fromJson builds the object through the Kotlin default-arguments constructor so that the class
 * default applies. It finds that constructor by reflection on first use and caches it.
 */
package com.cynenix.publictransport.models.ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SelectedTicketLayoutJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SelectedTicketLayout>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "renderer")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Volatile so that a constructor cached by one thread is visible to others; concurrent first
   * calls may each repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SelectedTicketLayout>? = null

  override fun toString(): String = "GeneratedJsonAdapter(SelectedTicketLayout)"

  override fun fromJson(reader: JsonReader): SelectedTicketLayout {
    reader.beginObject()
    var id: String? = null
    var renderer: String? = null
    // All bits start set. Bit 1 (value 2) stands for renderer, the second constructor parameter,
    // and tells the constructor to use the default.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> {
          renderer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("renderer",
              "renderer", reader)
          // Clears bit 1, so -1 and 0xfffffffd gives -3, which marks renderer as supplied.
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
    // The synthetic defaults constructor fills in "renderer" when its mask bit is still set.
    val localConstructor: Constructor<SelectedTicketLayout> = this.constructorRef
        ?: SelectedTicketLayout::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.constructorRef = it }
    // id has no default, so a missing id fails here. renderer may still be null only while its
    // mask bit is set, and the trailing null fills the marker parameter.
    return localConstructor.newInstance(id ?: throw Util.missingProperty("id", "id", reader),
        renderer, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: SelectedTicketLayout?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("renderer")
    stringAdapter.toJson(writer, value.renderer)
    writer.endObject()
  }
}
