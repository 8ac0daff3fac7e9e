/*
 * Converts BraintreeErrorResponseExtensions to and from a JSON object with three required keys:
 * errorClass, legacyCode and inputPath. Two delegate adapters from the shared Moshi instance do
 * the value work: one string adapter serves both string fields, and the other handles a list of
 * strings. fromJson stores each field in a nullable local while scanning keys in any order, then
 * checks that each is present once the object is closed.
 */
package com.cynenix.pay.braintree

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BraintreeErrorResponseExtensionsJsonAdapter(moshi: Moshi) :
    JsonAdapter<BraintreeErrorResponseExtensions>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("errorClass", "legacyCode", "inputPath")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "errorClass")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "inputPath")

  override fun fromJson(reader: JsonReader): BraintreeErrorResponseExtensions {
    var errorClass: String? = null
    var legacyCode: String? = null
    var inputPath: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Indices follow the order in options: 0 is errorClass, 1 is legacyCode and 2 is inputPath.
      // An explicit JSON null for any of them fails at once instead of counting as absent.
      when (reader.selectName(options)) {
        0 -> errorClass = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("errorClass", "errorClass", reader)
        1 -> legacyCode = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("legacyCode", "legacyCode", reader)
        2 -> inputPath = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("inputPath", "inputPath", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in argument order, so an object lacking both legacyCode and
    // inputPath reports legacyCode.
    return BraintreeErrorResponseExtensions(
        errorClass = errorClass ?: throw Util.missingProperty("errorClass", "errorClass", reader),
        legacyCode = legacyCode ?: throw Util.missingProperty("legacyCode", "legacyCode", reader),
        inputPath = inputPath ?: throw Util.missingProperty("inputPath", "inputPath", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: BraintreeErrorResponseExtensions?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("errorClass")
    stringAdapter.toJson(writer, value.errorClass)
    writer.name("legacyCode")
    stringAdapter.toJson(writer, value.legacyCode)
    writer.name("inputPath")
    listOfStringAdapter.toJson(writer, value.inputPath)
    writer.endObject()
  }

  /**
   * The capacity of 54 equals the length of the finished text: 21 characters for the prefix, 32
   * for the type name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(54) {
    append("GeneratedJsonAdapter(").append("BraintreeErrorResponseExtensions").append(')')
  }
}
