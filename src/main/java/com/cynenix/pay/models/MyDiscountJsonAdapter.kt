/*
 * Converts MyDiscount to and from a JSON object of seven strings and a creditors list, using one
 * shared string adapter and one list adapter from the supplied Moshi. fromJson fills a nullable
 * local for each field as names appear in any order and skips unrecognised names. Only after
 * endObject does it build the object, so every field must be present and non-null. toJson throws
 * on a null value and otherwise writes all eight fields in a fixed order.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class MyDiscountJsonAdapter(moshi: Moshi) : JsonAdapter<MyDiscount>() {
  /**
   * The order of names here fixes the indices selectName returns, so id maps to 0 and creditors to
   * 7.
   */
  private val options = JsonReader.Options.of("id", "type", "typeText", "description", "expiration", "value", "info",
      "creditors")

  /**
   * One adapter serves all seven string fields, even though it is requested under the name id.
   */
  private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "id")

  private val listOfCreditorAdapter = moshi.adapter<List<Creditor>>(Types.newParameterizedType(List::class.java,
      Creditor::class.java), emptySet(), "creditors")

  override fun toString(): String = "GeneratedJsonAdapter(MyDiscount)"

  override fun fromJson(reader: JsonReader): MyDiscount {
    var id: String? = null
    var type: String? = null
    var typeText: String? = null
    var description: String? = null
    var expiration: String? = null
    var value: String? = null
    var info: String? = null
    var creditors: List<Creditor>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any field throws here before the object is finished, and a
        // repeated name overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
        2 -> typeText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("typeText", "typeText", reader)
        3 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description", "description",
            reader)
        4 -> expiration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiration", "expiration",
            reader)
        // Errors for this field report the property as value_ while naming the JSON key value.
        5 -> value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value_", "value", reader)
        6 -> info = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("info", "info", reader)
        7 -> creditors = listOfCreditorAdapter.fromJson(reader) ?: throw Util.unexpectedNull("creditors", "creditors",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field never seen in the object throws missingProperty, checked in declaration order, so
    // an object lacking both type and info reports type.
    return MyDiscount(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        typeText = typeText ?: throw Util.missingProperty("typeText", "typeText", reader),
        description = description ?: throw Util.missingProperty("description", "description", reader),
        expiration = expiration ?: throw Util.missingProperty("expiration", "expiration", reader),
        value = value ?: throw Util.missingProperty("value_", "value", reader),
        info = info ?: throw Util.missingProperty("info", "info", reader),
        creditors = creditors ?: throw Util.missingProperty("creditors", "creditors", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MyDiscount?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("typeText")
    stringAdapter.toJson(writer, value.typeText)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("expiration")
    stringAdapter.toJson(writer, value.expiration)
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("info")
    stringAdapter.toJson(writer, value.info)
    writer.name("creditors")
    listOfCreditorAdapter.toJson(writer, value.creditors)
    writer.endObject()
  }
}
