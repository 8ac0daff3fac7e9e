/*
 * Converts between JSON objects and MobilityBenefitsBenefitDiscount values through Moshi. It hands
 * each field to an adapter that is obtained once from the given Moshi instance in the constructor.
 * fromJson reads the keys in any order into local variables and builds the value only after the
 * object closes, so required fields are checked once the whole object has been read. toJson writes
 * all six fields in a fixed order through the same adapters.
 */
package com.cynenix.user.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MobilityBenefitsBenefitDiscountJsonAdapter(moshi: Moshi) :
    JsonAdapter<MobilityBenefitsBenefitDiscount>() {
  /**
   * The position of each name here is the index selectName returns, so the numbered branches in
   * fromJson depend on this order; inserting or reordering a name means renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description",
      "msps", "expiration", "discountPercentage")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val nullableStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "description")

  private val listOfMobilityBenefitsMspAdapter: JsonAdapter<List<MobilityBenefitsMsp>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MobilityBenefitsMsp::class.java), emptySet(), "msps")

  /**
   * 53 is the exact length of the result: 21 characters for the prefix, 31 for the class name and
   * one for the closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("MobilityBenefitsBenefitDiscount").append(')') }

  override fun fromJson(reader: JsonReader): MobilityBenefitsBenefitDiscount {
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var msps: List<MobilityBenefitsMsp>? = null
    var expiration: String? = null
    var discountPercentage: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A key present with a JSON null fails here at once with unexpectedNull, and a key seen
        // twice keeps its last value because each branch simply overwrites the local.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)

        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        2 -> description = nullableStringAdapter.fromJson(reader)

        3 -> msps = listOfMobilityBenefitsMspAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("msps", "msps", reader)

        4 -> expiration = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expiration",
            "expiration", reader)

        5 -> discountPercentage = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("discountPercentage", "discountPercentage", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required keys are caught only here, after endObject, so an object with no id key
    // fails with missingProperty rather than unexpectedNull; description is allowed to stay null.
    return MobilityBenefitsBenefitDiscount(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description,
        msps = msps ?: throw Util.missingProperty("msps", "msps", reader),
        expiration = expiration ?: throw Util.missingProperty("expiration", "expiration", reader),
        discountPercentage = discountPercentage ?:
            throw Util.missingProperty("discountPercentage", "discountPercentage", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: MobilityBenefitsBenefitDiscount?) {
      if (value == null) {
          throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")

      }
      writer.beginObject()
      writer.name("id")
      stringAdapter.toJson(writer, value.id)

      writer.name("name")
      stringAdapter.toJson(writer, value.name)

      writer.name("description")
      nullableStringAdapter.toJson(writer, value.description)

      writer.name("msps")
      listOfMobilityBenefitsMspAdapter.toJson(writer, value.msps)

      writer.name("expiration")
      stringAdapter.toJson(writer, value.expiration)

      writer.name("discountPercentage")
      stringAdapter.toJson(writer, value.discountPercentage)

      writer.endObject()
  }

}
