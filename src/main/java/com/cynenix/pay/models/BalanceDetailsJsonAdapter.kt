/*
 * Converts JSON objects to BalanceDetails values and back with Moshi. fromJson reads keys in any
 * order into nullable locals, matched by index against the options table, and builds the object
 * only after the whole object is read. toJson writes all thirteen properties in one fixed order.
 * Strings, lists, the nested Credit and the boolean go to delegate adapters obtained from the
 * Moshi instance once, at construction. Only payments, credits and invoice may be absent or null;
 * every other property is required.
 */
package com.cynenix.pay.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BalanceDetailsJsonAdapter(moshi: Moshi) : JsonAdapter<BalanceDetails>() {

  /**
   * selectName returns a key's position in this list, and the when branches in fromJson depend on
   * it: "amount" is 3, "documentAvailable" is 12. Reordering or inserting a name means renumbering
   * those branches too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "name",
        "description",
        "amount",
        "state",
        "iconUrl",
        "number",
        "itemization",
        "payments",
        "credits",
        "invoice",
        "type",
        "documentAvailable"
      )

  /**
   * This one adapter serves every string property, not only id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val listOfItemizationAdapter: JsonAdapter<List<Itemization>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Itemization::class.java),
      emptySet(), "itemization")

  private val nullableListOfPaymentAdapter: JsonAdapter<List<Payment>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Payment::class.java), emptySet(),
      "payments")

  private val nullableListOfCreditAdapter: JsonAdapter<List<Credit>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Credit::class.java), emptySet(),
      "credits")

  private val nullableCreditAdapter: JsonAdapter<Credit?> = moshi.adapter(Credit::class.java,
      emptySet(), "invoice")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "documentAvailable")

  override fun toString(): String = "GeneratedJsonAdapter(BalanceDetails)"

  override fun fromJson(reader: JsonReader): BalanceDetails {
    // Each local starts null, so after the loop null means the key never appeared or, for the
    // optional three, held a JSON null.
    var id: String? = null
    var name: String? = null
    var description: String? = null
    var amount: String? = null
    var state: String? = null
    var iconUrl: String? = null
    var number: String? = null
    var itemization: List<Itemization>? = null
    var payments: List<Payment>? = null
    var credits: List<Credit>? = null
    var invoice: Credit? = null
    var type: String? = null
    var documentAvailable: Boolean? = null
    reader.beginObject()
    // A key that appears twice is read twice, and the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A required property given an explicit JSON null fails here at once, before the rest of
        // the object is read, instead of counting as missing.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        2 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
            "description", reader)
        3 -> amount = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("amount",
            "amount", reader)
        4 -> state = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("state", "state",
            reader)
        5 -> iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("iconUrl",
            "iconUrl", reader)
        6 -> number = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("number",
            "number", reader)
        7 -> itemization = listOfItemizationAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("itemization", "itemization", reader)
        // The optional lists and invoice accept null without a check, so a JSON null and an absent
        // key both leave them null.
        8 -> payments = nullableListOfPaymentAdapter.fromJson(reader)
        9 -> credits = nullableListOfCreditAdapter.fromJson(reader)
        10 -> invoice = nullableCreditAdapter.fromJson(reader)
        11 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        12 -> documentAvailable =
            booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("documentAvailable",
                "documentAvailable", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be consumed so the reader lands on the next key;
          // unknown keys are therefore ignored, not rejected.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required values are checked only here, in constructor order, so the first missing one is
    // reported: with both id and type absent, the error names id.
    return BalanceDetails(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        amount = amount ?: throw Util.missingProperty("amount", "amount", reader),
        state = state ?: throw Util.missingProperty("state", "state", reader),
        iconUrl = iconUrl ?: throw Util.missingProperty("iconUrl", "iconUrl", reader),
        number = number ?: throw Util.missingProperty("number", "number", reader),
        itemization = itemization ?: throw Util.missingProperty("itemization", "itemization",
            reader),
        payments = payments,
        credits = credits,
        invoice = invoice,
        type = type ?: throw Util.missingProperty("type", "type", reader),
        documentAvailable = documentAvailable ?: throw Util.missingProperty("documentAvailable",
            "documentAvailable", reader)
    )
  }

  /**
   * The adapter never writes a top-level null itself and throws instead; callers that need nulls
   * must wrap it.
   */
  override fun toJson(writer: JsonWriter, value: BalanceDetails?) {
    if (value == null) {
      throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("description")
    stringAdapter.toJson(writer, value.description)
    writer.name("amount")
    stringAdapter.toJson(writer, value.amount)
    writer.name("state")
    stringAdapter.toJson(writer, value.state)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value.iconUrl)
    writer.name("number")
    stringAdapter.toJson(writer, value.number)
    writer.name("itemization")
    listOfItemizationAdapter.toJson(writer, value.itemization)
    // Optional values go to their adapters even when null, so the key is still emitted.
    writer.name("payments")
    nullableListOfPaymentAdapter.toJson(writer, value.payments)
    writer.name("credits")
    nullableListOfCreditAdapter.toJson(writer, value.credits)
    writer.name("invoice")
    nullableCreditAdapter.toJson(writer, value.invoice)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("documentAvailable")
    booleanAdapter.toJson(writer, value.documentAvailable)
    writer.endObject()
  }
}
